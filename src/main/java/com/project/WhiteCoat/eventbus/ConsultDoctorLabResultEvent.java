package com.project.WhiteCoat.eventbus;

/**
 * The user asks to consult a doctor about a lab result (for a child when isForChild).
 */
public class ConsultDoctorLabResultEvent {
    /**
     * Set only in the constructor; subscribers read the field directly.
     */
    public boolean isForChild;

    public ConsultDoctorLabResultEvent(boolean isForChild) {
        this.isForChild = isForChild;
    }
}

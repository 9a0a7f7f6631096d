package com.project.WhiteCoat.eventbus.event;

/**
 * Asks the doctor list to load again.
 */
public class RefreshDoctorEvent {
    /**
     * The sender's choice whether the doctor list loads again.
     */
    public boolean refresh;

    public RefreshDoctorEvent(boolean refresh) {
        this.refresh = refresh;
    }
}

package com.project.WhiteCoat.eventbus;

/**
 * A medication reminder was changed.
 */
public class EditMedicationReminderEvent {
    /**
     * Identifies the reminder that changed; subscribers read it directly.
     */
    public String reminderId;

    public EditMedicationReminderEvent(String reminderId) {
        this.reminderId = reminderId;
    }
}

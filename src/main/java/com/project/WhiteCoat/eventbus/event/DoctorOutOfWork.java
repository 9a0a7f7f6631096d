package com.project.WhiteCoat.eventbus.event;

/**
 * No doctor works now; the message gives the operating hours.
 */
public class DoctorOutOfWork {
    /**
     * Final, so the hours text cannot change after the event is built.
     */
    private final String messageHour;

    public DoctorOutOfWork(String messageHour) {
        this.messageHour = messageHour;
    }

    public String getMessageHour() {
        return messageHour;
    }
}

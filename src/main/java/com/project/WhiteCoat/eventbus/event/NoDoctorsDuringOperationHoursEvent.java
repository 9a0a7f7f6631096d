package com.project.WhiteCoat.eventbus.event;

/**
 * No doctor (or time slot) is free although it is within operating hours.
 */
public class NoDoctorsDuringOperationHoursEvent {
    /**
     * The server's error code, with the message to show the user.
     */
    public int code;
    public String message;

    public NoDoctorsDuringOperationHoursEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

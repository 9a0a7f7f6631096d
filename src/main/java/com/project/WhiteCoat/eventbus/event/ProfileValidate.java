package com.project.WhiteCoat.eventbus.event;

/**
 * The server found the profile incomplete: a message and its detail text.
 */
public class ProfileValidate {
    /**
     * message is the headline; text holds the detail of what is incomplete.
     */
    public String message;
    public String text;

    public ProfileValidate(String message, String text) {
        this.message = message;
        this.text = text;
    }
}

package com.project.WhiteCoat.eventbus.event;

/**
 * No psychology specialist works now.
 */
public class PsyOutOfWork {
    /**
     * The text shown to the user, as the sender gave it.
     */
    public String message;

    public PsyOutOfWork(String message) {
        this.message = message;
    }
}

package com.project.WhiteCoat;

/**
 * Ends a booking chain when the stored deep-link session has run out.
 */
public class DeeplinkSessionExpiredException extends RuntimeException {
    /**
     * Unchecked, so it can leave callbacks that declare no exceptions.
     */
    public DeeplinkSessionExpiredException() {
        super("Deeplink session expired");
    }
}

package com.project.WhiteCoat.eventbus.event;

/**
 * A server error to show to the user: its code, title and message.
 */
public class CommonNetworkErrorEvent {
    /**
     * The server's errorCode, kept beside the dialog's title and message text.
     */
    public int code;
    public String title;
    public String message;

    public CommonNetworkErrorEvent(int code, String title, String message) {
        this.code = code;
        this.title = title;
        this.message = message;
    }
}

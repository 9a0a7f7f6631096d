package com.project.WhiteCoat.network.model;

/**
 * A NetworkResponse whose errorCode was not 0, for requests that emit only the payload; the
 * message is the server's.
 */
public class NetworkException extends RuntimeException {
    /**
     * The envelope's non-zero code, kept so callers can branch on it apart from the message.
     */
    public final int errorCode;

    public NetworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}

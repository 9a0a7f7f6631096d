package com.project.WhiteCoat.Parser;

/**
 * A server answer as the parsers hand it back: the error code (0 for success), the message and
 * the parsed payload, whose type depends on the request (a model, a list, a map, a flag, a
 * number or a string).
 */
public class StatusInfo {
    private int errorCode;
    private String message;
    private Object object;

    /**
     * This form leaves the payload null.
     */
    public StatusInfo(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public StatusInfo(int errorCode, String message, Object object) {
        this(errorCode, message);
        this.object = object;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }

    /**
     * The payload of a token answer.
     */
    public String getToken() {
        // Throws ClassCastException when the payload is not a String; a null payload gives null.
        return (String) object;
    }

    /**
     * The payload of a sign-in answer that asks for an OTP check.
     */
    public ErrorInfoDetail getErrorInfoDetail() {
        // Same cast rule as getToken: use it only on answers whose payload is an ErrorInfoDetail.
        return (ErrorInfoDetail) object;
    }
}

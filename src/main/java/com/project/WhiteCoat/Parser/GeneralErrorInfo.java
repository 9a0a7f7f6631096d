package com.project.WhiteCoat.Parser;

/**
 * A general server error (session ended, account in use elsewhere and the like) that the main
 * screen handles for every request.
 */
public class GeneralErrorInfo {
    private int type;
    private int errorCode;
    private String message;

    /**
     * All three values are set only here; there are no setters. type has no getter.
     */
    public GeneralErrorInfo(int type, int errorCode, String message) {
        this.type = type;
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

package com.project.WhiteCoat.Parser;

/**
 * A failed sign-in: the error code, its message and, for an OTP request, the details.
 */
public class ErrorInfoResponse {
    /**
     * error reads 0 and message null until their setters are called.
     */
    private int error;
    private String message;
    /**
     * Stays null until setErrorInfoDetail is called, so check it before reading OTP details.
     */
    private ErrorInfoDetail errorInfoDetail;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorInfoDetail getErrorInfoDetail() {
        return errorInfoDetail;
    }

    public void setErrorInfoDetail(ErrorInfoDetail errorInfoDetail) {
        this.errorInfoDetail = errorInfoDetail;
    }
}

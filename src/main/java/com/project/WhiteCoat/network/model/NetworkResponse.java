package com.project.WhiteCoat.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every member endpoint: errorCode 0 is success (see ErrorCode), message is the
 * server's text for the user, data the payload.
 */
public class NetworkResponse<T> {
    /**
     * The JSON keys are fixed by SerializedName, so these fields can be renamed without breaking
     * parsing.
     */
    @SerializedName("errorCode")
    public int errorCode;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;

    /**
     * Also used to build envelopes on the client, as SubscriberImpl does for transport errors.
     */
    public NetworkResponse(int errorCode, String message, T data) {
        this.errorCode = errorCode;
        this.message = message;
        this.data = data;
    }
}

package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a consult profile type the user can add (corporate, insurance, subscription).
 */
public class ConsultProfileType {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    /**
     * Gson leaves this false when the key is missing, so absence reads as "not a subscription".
     */
    @SerializedName("is_subscription")
    public boolean isSubscription;
}

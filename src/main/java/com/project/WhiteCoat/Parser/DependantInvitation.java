package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an invitation to become a dependant, share a child or join a subscription.
 * accept is set by the app before the answer is sent (1 accept, 0 decline).
 */
public class DependantInvitation {

    /**
     * The answers the app can send for an invitation.
     */
    public enum Action {
        ACCEPT_DEPENDANT,
        DECLINE_DEPENDANT,
        ACCEPT_SHARE_CHILD,
        DECLINE_SHARE_CHILD,
        /**
         * There is no decline value for subscriptions, so only acceptance can be sent for one.
         */
        ACCEPT_SUBSCRIPTION
    }

    @SerializedName("id")
    public String id;
    @SerializedName("full_name")
    public String fullName;
    /**
     * 0 is male, any other value female.
     */
    @SerializedName("gender")
    public int gender;
    @SerializedName("child_name")
    public String childName;
    @SerializedName("is_subscription")
    public boolean isSubscription;
    @SerializedName("profile_id")
    public String profileId;
    @SerializedName("profile_name")
    public String profileName;
    /**
     * Gson leaves 0 when the key is missing, which reads as decline until the app sets it.
     */
    @SerializedName("accept")
    public int accept;
}

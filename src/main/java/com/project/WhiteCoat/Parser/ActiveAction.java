package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the pending actions the server asks the app to show after start: invitations to
 * answer and the consult-profile e-mail activation notice.
 */
public class ActiveAction {
    /**
     * Each list is null, not empty, when the server leaves its key out.
     */
    @SerializedName("dependant_invitations")
    public List<DependantInvitation> dependantInvitations;
    @SerializedName("share_child_invitations")
    public List<DependantInvitation> shareChildInvitations;
    @SerializedName("subscription_invitations")
    public List<DependantInvitation> subscriptionInvitations;
    /**
     * False when the key is missing.
     */
    @SerializedName("profile_email_activated")
    public boolean profileEmailActivated;
    @SerializedName("profile_email_activated_message")
    public String profileEmailActivatedMessage;
}

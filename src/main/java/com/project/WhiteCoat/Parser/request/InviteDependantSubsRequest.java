package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.DependantModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the call that invites dependants and children to a subscription: the ticked dependant
 * and child ids, the consult profile and its active code.
 */
public class InviteDependantSubsRequest {
    /**
     * Both lists start empty, so a group with nothing ticked is sent as [] rather than left out.
     */
    @SerializedName("dependant_ids")
    private List<String> dependantIds = new ArrayList<>();
    @SerializedName("child_ids")
    private List<String> childIds = new ArrayList<>();
    @SerializedName("profile_id")
    private String profileId;
    @SerializedName("active_code")
    private String activeCode;

    public InviteDependantSubsRequest(List<DependantModel> dependants, String profileId, String activeCode) {
        // A ticked entry goes into exactly one list, childIds when isChild is true, otherwise
        // dependantIds; a null list or entry throws.
        for (DependantModel dependant : dependants) {
            if (dependant.isSelected()) {
                (dependant.isChild() ? childIds : dependantIds).add(dependant.getId());
            }
        }
        this.profileId = profileId;
        this.activeCode = activeCode;
    }
}

package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

import java.util.List;

/**
 * Gson model of the user's family: children, dependants and the people who invited the user.
 */
public class FamilyMembersResponse {
    /**
     * The JSON key is spelled "childs". Gson leaves any list null when its key is absent.
     */
    @SerializedName("childs")
    public List<ProfileInfo2> childs;
    @SerializedName("dependants")
    public List<DependantProfileInfo> dependants;
    @SerializedName("inviters")
    public List<DependantProfileInfo> inviters;
}

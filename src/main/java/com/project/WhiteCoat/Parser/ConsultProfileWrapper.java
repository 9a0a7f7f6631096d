package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;

import java.util.List;

/**
 * Gson model of the consult profile list of one patient and whether the tooltip may show.
 */
public class ConsultProfileWrapper {
    /**
     * This is null, not empty, when the answer has no profiles key; check it before looping.
     */
    @SerializedName("profiles")
    public List<ConsultProfile> profiles;
    @SerializedName("can_show_tooltip")
    public boolean canShowTooltip;
}

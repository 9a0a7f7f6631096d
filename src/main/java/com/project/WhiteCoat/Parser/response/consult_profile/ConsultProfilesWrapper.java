/*
 * Outermost layer of the consult profile payload: a list of services, each a ConsultProfiles group
 * of ConsultProfile entries, plus a can_show_tooltip flag that defaults to false when absent.
 */
package com.project.WhiteCoat.Parser.response.consult_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsultProfilesWrapper {
    @SerializedName("can_show_tooltip")
    @Expose
    private boolean canShowTooltip;
    /**
     * Null when the services key is missing.
     */
    @SerializedName("services")
    @Expose
    private List<ConsultProfiles> services = null;

    public List<ConsultProfiles> getServices() {
        return services;
    }

    public boolean isCanShowTooltip() {
        return canShowTooltip;
    }
}

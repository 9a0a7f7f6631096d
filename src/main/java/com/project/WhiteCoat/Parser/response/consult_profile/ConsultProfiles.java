/*
 * Groups the profiles offered under one service, pairing a numeric service type and its name with
 * the list of profiles.
 */
package com.project.WhiteCoat.Parser.response.consult_profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsultProfiles {

    @SerializedName("service_type")
    @Expose
    private int serviceType;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    /**
     * Null when the profiles key is absent, because the initializer is null; getProfiles returns
     * this same list, so changes made through it alter this object.
     */
    @SerializedName("profiles")
    @Expose
    private List<ConsultProfile> profiles = null;


    public int getServiceType() {
        return serviceType;
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<ConsultProfile> getProfiles() {
        return profiles;
    }
}

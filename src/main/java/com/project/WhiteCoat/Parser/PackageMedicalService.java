/*
 * Models a medical service package from JSON, with its list of services, price fields, selection
 * flag and exclusion flag; description and exclusion state are private and exposed only through
 * getters.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageMedicalService implements Serializable {

    @SerializedName(value = "status_value")
    public int statusValue;

    @SerializedName(value = "medical_services")
    public List<MedicalService> medicalServices;

    @SerializedName("selected")
    public boolean isSelected;

    public double amount;
    public double price;
    public int quantity;
    public String id;

    public String name;
    @SerializedName("booking_child_id")
    public String bookingChildId;

    @SerializedName("description")
    private String description;

    public boolean getIsInExclusionList(){
        return isInExclusionList;
    }

    @SerializedName("is_in_exclusion_list")
    private boolean isInExclusionList;

    @SerializedName("service_type")
    private int serviceType;

    public String getDescription(){
        return description;
    }
}

/*
 * Wraps the specialisation list; getSpecialisations returns null when the JSON has no
 * specialisations key.
 */
package com.project.WhiteCoat.Parser.response.specialist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the specialisation list.
 */
public class SpecialistResponse {
    @SerializedName("specialisations")
    private List<Specialisation> specialisations;

    public List<Specialisation> getSpecialisations() {
        return specialisations;
    }
}

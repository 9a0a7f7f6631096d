package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a country from the master data: id, name, ISO code (e.g. "SG") and dial code
 * (e.g. "+65").
 */
public class Country implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("iso")
    public String iso;
    /**
     * Kept as text so that a dial code like "+65" keeps its plus sign.
     */
    @SerializedName("dial")
    public String dial;
}

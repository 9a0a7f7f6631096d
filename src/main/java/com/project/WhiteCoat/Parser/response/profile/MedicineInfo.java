package com.project.WhiteCoat.Parser.response.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A named medicine or reaction choice: an entry of the master medication list, a drug allergy or
 * a reaction of a profile. index is the row the entry belongs to.
 */
public class MedicineInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * index has no getter in this class. It is set by Gson or the constructor and is 0 when the
     * key is absent.
     */
    @SerializedName("index")
    private int index;

    /**
     * Builds an entry by hand with all three fields set.
     */
    public MedicineInfo(String id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

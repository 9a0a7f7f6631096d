package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of how many past prescriptions can be bought again.
 */
public class RebuyMedsCount {
    @SerializedName("count")
    public int count;

    public int getCount() {
        return count;
    }
}

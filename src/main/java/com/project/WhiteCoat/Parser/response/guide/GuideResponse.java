/*
 * Wraps the guide list; getGuides returns null when the JSON has no guides key.
 */
package com.project.WhiteCoat.Parser.response.guide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the on-boarding guides.
 */
public class GuideResponse implements Serializable {
    @SerializedName("guides")
    private List<Guides> guides;

    public List<Guides> getGuides() {
        return guides;
    }
}

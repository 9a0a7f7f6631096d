package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one page of the app introduction; passed to its page fragment in a Bundle.
 */
public class AppIntroPage implements Serializable {
    /**
     * Every field must stay a Serializable type, since the page travels in a Bundle.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;
}

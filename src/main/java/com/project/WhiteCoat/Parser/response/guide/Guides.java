package com.project.WhiteCoat.Parser.response.guide;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one on-boarding guide page and the consult profile types it is for.
 */
public class Guides implements Serializable {
    /**
     * One guide page can apply to several profile types, so the ids come as a list. Null when the
     * key is absent.
     */
    @SerializedName("profile_type_id")
    private List<Integer> profileTypeId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;

    public List<Integer> getProfileTypeId() {
        return profileTypeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}

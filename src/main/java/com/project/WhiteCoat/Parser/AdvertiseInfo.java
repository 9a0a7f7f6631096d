package com.project.WhiteCoat.Parser;

/**
 * One advertisement shown while a consultation waits, as read by ParserHelper.parseAdvertise.
 */
public class AdvertiseInfo {
    private int ordering;
    private String title;
    private String description;
    private String photo;

    /**
     * Values are stored as given, without checks; a null photo comes back from getPhoto as null.
     */
    public AdvertiseInfo(int ordering, String title, String description, String photo) {
        this.ordering = ordering;
        this.title = title;
        this.description = description;
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }
}

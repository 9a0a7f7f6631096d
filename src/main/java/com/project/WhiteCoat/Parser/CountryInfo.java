package com.project.WhiteCoat.Parser;

/**
 * A travel destination from the master data's country list.
 */
public class CountryInfo {
    private int ordering;
    /**
     * id is text while ordering is an int; only name has a getter.
     */
    private String id;
    private String name;

    public CountryInfo(int ordering, String id, String name) {
        this.ordering = ordering;
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

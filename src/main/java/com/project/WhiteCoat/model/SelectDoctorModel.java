/*
 * Mutable query state for one doctor list. Only childId is fixed by the constructor, and every
 * other filter has a setter. country stays 0, and specialisationId and queryText stay null, until
 * they are set. The page counter and the running flag are plain fields with no synchronization.
 */
package com.project.WhiteCoat.model;

/**
 * The doctor list query: patient, sort and view options, country, page (1-based), specialisation
 * and search text, and whether a page request is running.
 */
public class SelectDoctorModel {
    private String childId;
    private int orderBy;
    private int viewBy;
    private int country;
    /**
     * Starts at 1. increeseOffset adds one, and only setOffset can move it back or jump.
     */
    private int offset = 1;
    private String specialisationId;
    private String queryText;
    /**
     * False until setQuering(true) is called; nothing in this class clears it on its own.
     */
    private boolean isQuering;

    public SelectDoctorModel(String childId, int orderBy, int viewBy) {
        this.childId = childId;
        this.orderBy = orderBy;
        this.viewBy = viewBy;
    }

    public String getChildId() {
        return childId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getViewBy() {
        return viewBy;
    }

    public void setViewBy(int viewBy) {
        this.viewBy = viewBy;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Moves to the next page: 1 becomes 2, 2 becomes 3.
     */
    public void increeseOffset() {
        offset++;
    }

    public String getSpecialisationId() {
        return specialisationId;
    }

    public void setSpecialisationId(String specialisationId) {
        this.specialisationId = specialisationId;
    }

    public String getQueryText() {
        return queryText;
    }

    public void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public boolean isQuering() {
        return isQuering;
    }

    public void setQuering(boolean quering) {
        isQuering = quering;
    }
}

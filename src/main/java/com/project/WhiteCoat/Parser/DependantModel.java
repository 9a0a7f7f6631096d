/*
 * Builds a selectable invitation row from either a dependant profile or a child profile by copying
 * its id and name. Only the child constructor marks the row as a child. Selection starts false and
 * changes only through setSelected.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;

/**
 * A dependant or child row on the subscription invitation screen, which the user may tick to
 * invite.
 */
public class DependantModel {
    private String id;
    private String name;
    /**
     * Stays false for rows built from a DependantProfileInfo; only the ProfileInfo2 constructor
     * sets it.
     */
    private boolean isChild;
    private boolean isSelected;

    /**
     * Reads the dependant's public id and name fields directly, so isChild and isSelected keep
     * their false defaults.
     */
    public DependantModel(DependantProfileInfo dependant) {
        this.id = dependant.id;
        this.name = dependant.name;
    }

    public DependantModel(ProfileInfo2 child) {
        this.id = child.getId();
        this.name = child.getFullName();
        this.isChild = true;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

package com.project.WhiteCoat.model;

import java.util.List;

/**
 * A symptom the patient can tick on the symptom screen.
 */
public class SymptomModel {
    private String name;
    /**
     * Starts unticked.
     */
    private boolean isSelected;

    public SymptomModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * True when at least one symptom of the list is ticked.
     */
    public static boolean checkExistSelected(List<SymptomModel> symptoms) {
        // Stops at the first ticked symptom; an empty list gives false, a null list throws
        // NullPointerException.
        for (SymptomModel symptom : symptoms) {
            if (symptom.isSelected()) {
                return true;
            }
        }
        return false;
    }
}

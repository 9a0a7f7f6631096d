package com.project.WhiteCoat.Parser;

/**
 * A symptom choice from the master data ("symptoms": ordering, id, name); the symptom page shows
 * its name.
 */
public class SymptomInfo {
    private String name;

    /**
     * Only the name is kept; ordering and id are not stored.
     */
    public SymptomInfo(int ordering, String id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

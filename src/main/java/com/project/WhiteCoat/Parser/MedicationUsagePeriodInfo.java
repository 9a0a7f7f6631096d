package com.project.WhiteCoat.Parser;

/**
 * One choice of how long a medication has been taken, from the master data.
 */
public class MedicationUsagePeriodInfo {
    private int ordering;
    private String id;
    private String name;

    /**
     * Only name has a getter; ordering and id are stored but cannot be read back.
     */
    public MedicationUsagePeriodInfo(int ordering, String id, String name) {
        this.ordering = ordering;
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

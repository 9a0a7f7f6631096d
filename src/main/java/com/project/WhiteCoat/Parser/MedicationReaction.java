package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * The reaction to one drug allergy of a booking; entry i belongs to allergy i.
 */
public class MedicationReaction implements Serializable {
    private String id;
    private String name;
    private int index;

    /**
     * index ties this reaction to the allergy at the same position, so both lists must keep the
     * same order.
     */
    public MedicationReaction(String id, String name, int index) {
        this.id = id;
        this.name = name;
        this.index = index;
    }
}

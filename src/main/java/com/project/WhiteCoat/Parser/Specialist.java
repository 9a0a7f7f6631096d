/*
 * Holds one specialist's details, fixed by the constructor; getters expose only the name, clinic
 * name and type. Implements Serializable, so it can go through Java serialization along with the
 * objects that hold it.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * The specialist a booking refers the patient to.
 */
public class Specialist implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String clinicName;
    private String address;
    private String type;
    /**
     * Not set by the constructor, so it is false and mcrNumber null until a caller assigns them.
     */
    public boolean isAIASpecialist;
    public String mcrNumber;

    public Specialist(String id, String name, String mobile, String clinicName, String address, String type) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.clinicName = clinicName;
        this.address = address;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getType() {
        return type;
    }
}

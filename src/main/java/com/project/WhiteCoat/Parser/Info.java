package com.project.WhiteCoat.Parser;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the medicines chosen for a refill order to the delivery screen in a Bundle.
 */
public class Info implements Serializable {
    private List<MedicineInfo> medicineInfoList;

    /**
     * Stored as given, not copied. The list itself must be serializable for a Bundle to carry it.
     */
    public void setMedicineInfoList(List<MedicineInfo> medicineInfoList) {
        this.medicineInfoList = medicineInfoList;
    }
}

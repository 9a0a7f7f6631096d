package com.project.WhiteCoat.Parser;

public class MedicineStatus {
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MedicineStatus){
            MedicineStatus status = (MedicineStatus) obj;
            // True only when both the date and the taken flag match.
            return status.date.equals(date) && status.taken == taken;

        }
        return super.equals(obj);
    }

    public String date;
    public boolean taken;
}

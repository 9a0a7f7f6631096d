package com.project.WhiteCoat.activities.pre_consult;

import com.project.WhiteCoat.Parser.StatusInfo;

/**
 * Holds the answer of the booking made in the pre-consultation screen until the main screen reads
 * it in onActivityResult (request code 1111).
 */
public class ConsultUtilis {
    /**
     * One holder for the whole process. Values stay until the next setStatusInfo call and are
     * never cleared here.
     */
    private static final ConsultUtilis instance = new ConsultUtilis();

    private StatusInfo statusInfo;
    private int consultDirect;

    public static ConsultUtilis getInstance() {
        return instance;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public int getConsultDirect() {
        return consultDirect;
    }

    /**
     * Both values are set together, so consultDirect always belongs to the stored statusInfo.
     */
    public void setStatusInfo(StatusInfo statusInfo, int consultDirect) {
        this.statusInfo = statusInfo;
        this.consultDirect = consultDirect;
    }
}

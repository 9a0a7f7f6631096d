/*
 * Holds one slot's ordering, id and start and end times, all fixed by the constructor. ordering
 * has no getter, and the time strings are kept as text, not parsed here.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * A delivery time slot; times are "HH:mm:ss".
 */
public class TimeSlotInfo implements Serializable {
    private int ordering;
    private String id;
    private String startTime;
    private String endTime;

    public TimeSlotInfo(int ordering, String id, String startTime, String endTime) {
        this.ordering = ordering;
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}

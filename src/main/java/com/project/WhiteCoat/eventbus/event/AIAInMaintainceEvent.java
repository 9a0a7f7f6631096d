/*
 * Event carrying a message string, set in the constructor and read through getMessage.
 */
package com.project.WhiteCoat.eventbus.event;

public class AIAInMaintainceEvent {
    String message;

   public AIAInMaintainceEvent(String message){
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

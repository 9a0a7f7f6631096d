/*
 * Field-less marker event; subscribers match on the type alone.
 */
package com.project.WhiteCoat.eventbus.event;

public class GuideEvent {

    public GuideEvent(){

    }
}

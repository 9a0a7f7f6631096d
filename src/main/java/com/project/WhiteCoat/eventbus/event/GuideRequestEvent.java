/*
 * Field-less marker event, distinguished from GuideEvent only by its type.
 */
package com.project.WhiteCoat.eventbus.event;

public class GuideRequestEvent {

    public GuideRequestEvent(){

    }
}

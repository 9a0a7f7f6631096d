/*
 * Empty marker event with no fields; only its type carries meaning.
 */
package com.project.WhiteCoat.eventbus;

public class SelectAccountEvent {
    public SelectAccountEvent(){
    }

}

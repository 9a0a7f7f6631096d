/*
 * Empty marker event; SignupActivity posts it on right app-bar clicks.
 */
package com.project.WhiteCoat.eventbus;

public class RightAppbarClickEvent {

}

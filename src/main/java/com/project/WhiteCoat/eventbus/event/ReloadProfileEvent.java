package com.project.WhiteCoat.eventbus.event;

/**
 * Asks the profile lists to load again from the server.
 */
public class ReloadProfileEvent {
}

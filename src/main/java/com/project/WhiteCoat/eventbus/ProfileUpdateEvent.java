package com.project.WhiteCoat.eventbus;

/**
 * The profile was edited on its own screen.
 */
public class ProfileUpdateEvent {
}

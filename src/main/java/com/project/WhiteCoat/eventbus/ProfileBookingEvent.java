package com.project.WhiteCoat.eventbus;

/**
 * The signed-in profile changed; the booking screen refreshes it.
 */
public class ProfileBookingEvent {
}

package com.project.WhiteCoat.eventbus.event;

/**
 * The server says the account is inactive.
 */
public class AccountInactiveEvent {
}

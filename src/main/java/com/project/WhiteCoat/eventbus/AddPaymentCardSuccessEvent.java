package com.project.WhiteCoat.eventbus;

/**
 * Posted (sticky) when a new payment card shows up in the card list.
 */
public class AddPaymentCardSuccessEvent {
}

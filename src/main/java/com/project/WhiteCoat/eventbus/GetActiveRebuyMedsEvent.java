package com.project.WhiteCoat.eventbus;

/**
 * Asks the main screen to refresh the count of medicines that can be bought again.
 */
public class GetActiveRebuyMedsEvent {
}

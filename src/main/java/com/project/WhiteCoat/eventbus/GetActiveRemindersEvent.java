package com.project.WhiteCoat.eventbus;

/**
 * Asks the main screen to refresh the count of active reminders.
 */
public class GetActiveRemindersEvent {
}

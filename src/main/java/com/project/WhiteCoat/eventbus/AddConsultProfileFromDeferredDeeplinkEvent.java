package com.project.WhiteCoat.eventbus;

/**
 * Posted after log-in when a deferred deep link should add its consult profile.
 */
public class AddConsultProfileFromDeferredDeeplinkEvent {
}

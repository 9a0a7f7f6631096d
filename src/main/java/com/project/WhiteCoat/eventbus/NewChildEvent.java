package com.project.WhiteCoat.eventbus;

/**
 * A child profile was added.
 */
public class NewChildEvent {
}

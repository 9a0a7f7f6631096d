package com.project.WhiteCoat.eventbus.event;

/**
 * The server failed (internal error).
 */
public class ServerErrorEvent {
}

package com.project.WhiteCoat.module;

import com.neovisionaries.ws.client.WebSocketAdapter;

/**
 * Listener of the booking websocket; SocketManager overrides the callbacks it needs (disconnect,
 * error).
 */
public class SocketListener extends WebSocketAdapter {
}

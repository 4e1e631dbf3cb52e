package com.belrebex.component.aace.callback;

/**
 * Told by NodeDispatcher when the connection ends: before it closes the connection on
 * disconnect() (so a goodbye package can still be sent), or after the server side went away.
 */
public interface ConnectionCallback {

    void onDisconnect();
}

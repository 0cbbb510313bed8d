package com.jalberix.wiatagkit;

/**
 * Sees every received command as JSON text before it is dispatched.
 */
public interface DebugListener {
    void onReceived(String json);
}

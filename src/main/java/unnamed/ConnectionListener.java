package unnamed;

/**
 * Hears one Connection, on its socket thread.
 */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();

    void onFailedToConnect();

    void onFailedToSend();

    void onPacketReceived(Packet packet);
}

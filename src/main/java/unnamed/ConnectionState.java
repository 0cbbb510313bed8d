package unnamed;

/**
 * The shared connection: its login packet, the bundle that waits for the login, and the delivery
 * whose listener hears the next reply.
 */
public final class ConnectionState {
    public Connection connection;
    public Packet packet;
    public SenderBundle bundle;
    public volatile boolean connected;
    public DeliveryQueue delivery;
    public final ConnectionListener connectionListener = new ConnectionStateListener(this);

    /**
     * Ends the wait for the login: on 0 the bundled packet goes out (or, with none, the listener
     * hears success at once); any other code goes to the bundle's listener. The bundle is used up.
     */
    public void finish(byte code) {
        SenderBundle pending = bundle;
        bundle = null;
        if (pending == null) {
            return;
        }
        if (code == 0 && pending.packet != null && connection != null) {
            delivery = pending.queue;
            connection.sendPacket(pending.packet);
        } else {
            MessageManager2.notifyResult(pending.listener, code);
        }
    }
}

package unnamed;

import com.jalberix.wiatagkit.MessageSenderListener;

public final class ConnectionPacketHandler implements ConnectionListener {
    public final MessageSenderListener listener;
    public final Packet packet;
    public final Connection2 connection;

    /**
     * The Connection is stored in a Connection2 field and cast back to Connection at each use.
     */
    public ConnectionPacketHandler(Connection connection, Packet packet, MessageSenderListener messageSenderListener) {
        this.connection = connection;
        this.packet = packet;
        this.listener = messageSenderListener;
    }

    @Override
    public final void onConnected() {
        ((Connection) this.connection).sendPacket(this.packet);
    }

    @Override
    public final void onPacketReceived(Packet packet) {
        // Response count maps to result codes: 1 gives 0, 2 gives 5, 3 gives 6, anything else
        // gives 4.
        int ids = packet.getResponseCount();

        if (ids == 1) {
            MessageManager2.notifyResult(this.listener, (byte) 0);
        }
        else if (ids == 2) {
            MessageManager2.notifyResult(this.listener, (byte) 5);
        }
        else if (ids == 3) {
            MessageManager2.notifyResult(this.listener, (byte) 6);
        }
        else {
            MessageManager2.notifyResult(this.listener, (byte) 4);
        }

        ((Connection) this.connection).disconnect();
    }

    @Override
    public final void onFailedToConnect() {
        ((Connection) this.connection).disconnect();
        MessageManager2.notifyResult(this.listener, (byte) 3);
    }

    /**
     * Nothing to report here; results come from the other callbacks.
     */
    @Override
    public final void onDisconnected() {}

    @Override
    public final void onFailedToSend() {
        ((Connection) this.connection).disconnect();
        MessageManager2.notifyResult(this.listener, (byte) 4);
    }
}

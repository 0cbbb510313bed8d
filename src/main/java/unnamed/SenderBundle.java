package unnamed;

import com.jalberix.wiatagkit.MessageSenderListener;

/**
 * A packet waiting for the login of a new connection.
 */
public final class SenderBundle {
    public final Packet packet;
    public final DeliveryQueue queue;
    public final MessageSenderListener listener;

    public SenderBundle(Packet packet, DeliveryQueue queue, MessageSenderListener listener) {
        this.packet = packet;
        this.queue = queue;
        this.listener = listener;
    }
}

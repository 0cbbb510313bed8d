package unnamed;

import com.jalberix.wiatagkit.MessageSenderListener;

/**
 * The packet in flight on the shared connection: its listener hears the next reply.
 */
public final class DeliveryQueue {
    public final MessageSenderListener listener;

    public DeliveryQueue(MessageSenderListener listener) {
        this.listener = listener;
    }
}

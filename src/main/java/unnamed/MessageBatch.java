package unnamed;

/**
 * Up to 255 built messages, concatenated, sent as one type 3 packet.
 */
public final class MessageBatch {
    public byte[] payload;

    public Packet build() {
        return new Packet((byte) 3, payload);
    }
}

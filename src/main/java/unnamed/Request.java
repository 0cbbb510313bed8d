package unnamed;

import java.nio.ByteBuffer;

/**
 * A request before it becomes a Packet: its frame header (see Packet) and its body.
 */
public abstract class Request {
    public byte[] header;
    public byte[] body;

    protected Request(int bodyLength) {
        body = new byte[bodyLength];
    }

    public byte[] buildHeader(byte type, int bodyLength) {
        return ByteBuffer.allocate(5).put(type).putInt(bodyLength).array();
    }
}

package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The push registration packet (type 7): the credentials, then the sender and the receiver
 * settings in the order they are added.
 */
public final class PacketBuilder {
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public PacketBuilder(String token, String secret) {
        Packet.writeString(body, token);
        Packet.writeString(body, secret);
    }

    public PacketBuilder withSender(boolean enabled, String packageName, String pushToken) {
        return with(enabled, packageName, pushToken);
    }

    public PacketBuilder withReceiver(boolean enabled, String packageName, String pushToken) {
        return with(enabled, packageName, pushToken);
    }

    private PacketBuilder with(boolean enabled, String packageName, String pushToken) {
        body.write(enabled ? 1 : 0);
        Packet.writeString(body, packageName);
        Packet.writeString(body, pushToken);
        return this;
    }

    public Packet build() {
        return new Packet((byte) 7, body.toByteArray());
    }
}

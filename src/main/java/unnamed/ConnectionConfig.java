package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The unit's credentials; build() makes the login packet (type 1).
 */
public final class ConnectionConfig {
    public String accessKey;
    public String secret;

    public Packet build() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Packet.writeString(body, accessKey);
        Packet.writeString(body, secret);
        return new Packet((byte) 1, body.toByteArray());
    }
}

package unnamed;

/**
 * The config request (type 9, body 0x01).
 */
public final class ConfigPacket extends Request {
    public ConfigPacket() {
        super(1);
    }
}

package unnamed;

import java.util.HashMap;

/**
 * The fields of one Message until it is built.
 */
public final class SessionState {
    /** Time, epoch seconds. */
    public int count;
    public HashMap<String, String> attributes;
    public HashMap<String, byte[]> tags;
    public HashMap<String, Integer> options;
    public HashMap<String, Float> params;
    public HashMap<String, Long> headers;
    public HashMap<String, Double> cookies;
    public LocationData handler;
    /** Text. */
    public String name;
    /** Image name and data. */
    public String value;
    public byte[] data;
    /** Accuracy; -1 for none. */
    public float priority = -1.0F;
    /** SOS. */
    public boolean flag;
    /** Battery level; 127 for none. */
    public byte level = 127;
    /** Cells. */
    public PacketData owner;
}

/*
 * Holds one position fix and serializes it to 29 bytes: three doubles, two shorts and one byte, in
 * field order, big-endian as ByteBuffer writes by default.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * The position block's payload (see Packet).
 */
public final class LocationData {
    public final double longitude;
    public final double latitude;
    public final double altitude;
    public final short speed;
    public final short bearing;
    public final byte satellites;

    public LocationData(double longitude, double latitude, double altitude, short speed, short bearing, byte satellites) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.satellites = satellites;
    }

    public byte[] toBytes() {
        // 29 is 3×8 + 2×2 + 1. Adding a field means changing this size, or put throws
        // BufferOverflowException.
        return ByteBuffer.allocate(29).putDouble(longitude).putDouble(latitude).putDouble(altitude)
                .putShort(speed).putShort(bearing).put(satellites).array();
    }
}

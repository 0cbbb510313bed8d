/*
 * Collects the parts of one outgoing message through chained setters into a SessionState, then
 * serializes them in build. Each addParam overload fills its own lazily created map keyed by name,
 * and the other setters fill single slots without writing any bytes. build stamps the time, then
 * writes a fixed sequence of blocks, each a one-byte type code followed by its payload, and skips
 * empty slots. Setters may be called in any order and repeated; the last value wins.
 */
package com.jalberix.wiatagkit;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.SessionState;

public class Message {
    /**
     * Cleared by time(), so build keeps an explicit timestamp instead of overwriting it with the
     * clock.
     */
    private boolean useCurrentTime = true;
    private SessionState packetBlocksBuilder = new SessionState();

    /**
     * Stored for the type-14 float block, which build omits while the value equals -1.0F.
     */
    public Message accuracy(Float priority) {
        packetBlocksBuilder.priority = priority;
        return this;
    }

    /**
     * Doubles become type-6 blocks with an 8-byte payload; reusing a name replaces the earlier
     * double but not a value of another type under that name.
     */
    public Message addParam(String name, double param) {
        if (packetBlocksBuilder.cookies == null) {
            packetBlocksBuilder.cookies = new HashMap<>();
        }
        packetBlocksBuilder.cookies.put(name, param);
        return this;
    }

    /**
     * Written as the one-byte type-16 block unless it equals 127, which build treats as unset.
     */
    public Message batteryLevel(byte charge) {
        packetBlocksBuilder.level = charge;
        return this;
    }

    public byte[] build() {
        // Replaces count with the clock's epoch seconds, integer-divided and cast to int, e.g.
        // 12345678 ms becomes 12345.
        if (useCurrentTime) {
            packetBlocksBuilder.count = (int) (new Date().getTime() / 1000);
        }

        // Each block is written as its type code followed by its payload
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The time block always comes first: code 10 plus the seconds as a 4-byte int in
            // ByteBuffer's default big-endian order.
            stream.write(10);
            stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.count).array());
            HashMap<String, String> attributes = packetBlocksBuilder.attributes;
            if (attributes != null) {
                for (Map.Entry<String, String> entry : attributes.entrySet()) {
                    stream.write(1);
                    // Names and string values use the platform default charset and end with a zero
                    // byte; a null name or value throws here, so build returns an empty array.
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(entry.getValue().getBytes());
                    stream.write(0);
                }
            }
            HashMap<String, byte[]> tags = packetBlocksBuilder.tags;
            if (tags != null) {
                for (Map.Entry<String, byte[]> entry : tags.entrySet()) {
                    stream.write(2);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    // Byte arrays carry a 4-byte length before the data, e.g. a 3-byte value is
                    // written as 00 00 00 03 followed by its three bytes.
                    stream.write(ByteBuffer.allocate(4).putInt(entry.getValue().length).array());
                    stream.write(entry.getValue());
                }
            }
            HashMap<String, Integer> options = packetBlocksBuilder.options;
            if (options != null) {
                for (Map.Entry<String, Integer> entry : options.entrySet()) {
                    // Int, float, long and double values have fixed widths of 4, 4, 8 and 8 bytes,
                    // so they need no length prefix.
                    stream.write(3);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putInt(entry.getValue()).array());
                }
            }
            HashMap<String, Float> params = packetBlocksBuilder.params;
            if (params != null) {
                for (Map.Entry<String, Float> entry : params.entrySet()) {
                    stream.write(4);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(4).putFloat(entry.getValue()).array());
                }
            }
            HashMap<String, Long> headers = packetBlocksBuilder.headers;
            if (headers != null) {
                for (Map.Entry<String, Long> entry : headers.entrySet()) {
                    stream.write(5);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(8).putLong(entry.getValue()).array());
                }
            }
            HashMap<String, Double> cookies = packetBlocksBuilder.cookies;
            if (cookies != null) {
                for (Map.Entry<String, Double> entry : cookies.entrySet()) {
                    stream.write(6);
                    stream.write(entry.getKey().getBytes());
                    stream.write(0);
                    stream.write(ByteBuffer.allocate(8).putDouble(entry.getValue()).array());
                }
            }
            if (packetBlocksBuilder.handler != null) {
                stream.write(11);
                stream.write(packetBlocksBuilder.handler.toBytes());
            }
            if (packetBlocksBuilder.name != null) {
                stream.write(12);
                stream.write(packetBlocksBuilder.name.getBytes());
                stream.write(0);
            }
            // The image block is written only when both format and data are set; its layout is the
            // format string, a zero byte, a 4-byte length, then the data.
            if (packetBlocksBuilder.value != null && packetBlocksBuilder.data != null) {
                stream.write(13);
                stream.write(packetBlocksBuilder.value.getBytes());
                stream.write(0);
                stream.write(ByteBuffer.allocate(4).putInt(packetBlocksBuilder.data.length).array());
                stream.write(packetBlocksBuilder.data);
            }
            if (packetBlocksBuilder.priority != -1.0F) {
                stream.write(14);
                stream.write(ByteBuffer.allocate(4).putFloat(packetBlocksBuilder.priority).array());
            }
            // SOS carries no payload; the type code alone marks it.
            if (packetBlocksBuilder.flag) {
                stream.write(15);
            }
            if (packetBlocksBuilder.level != 127) {
                stream.write(16);
                stream.write(packetBlocksBuilder.level);
            }
            if (packetBlocksBuilder.owner != null) {
                stream.write(18);
                stream.write(packetBlocksBuilder.owner.encode());
            }
            return stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Replaces any earlier image; the array is kept by reference, so changing it before build
     * changes what is sent.
     */
    public Message image(String format, byte[] source) {
        packetBlocksBuilder.value = format;
        packetBlocksBuilder.data = source;
        return this;
    }

    /**
     * Takes the wrapped PacketData, which build encodes as the type-18 block.
     */
    public Message lbs(Lbs lbs) {
        packetBlocksBuilder.owner = lbs.lbs;
        return this;
    }

    public Message location(Location location) {
        packetBlocksBuilder.handler = location.pb;
        return this;
    }

    public Message sos() {
        packetBlocksBuilder.flag = true;
        return this;
    }

    public Message text(String text) {
        packetBlocksBuilder.name = text;
        return this;
    }

    /**
     * Stores epoch seconds, e.g. 1500 ms becomes 1; seconds beyond Integer.MAX_VALUE wrap when
     * cast to int.
     */
    public Message time(long millis) {
        useCurrentTime = false;
        packetBlocksBuilder.count = (int) (millis / 1000);
        return this;
    }

    /**
     * Floats become type-4 blocks.
     */
    public Message addParam(String name, float param) {
        if (packetBlocksBuilder.params == null) {
            packetBlocksBuilder.params = new HashMap<>();
        }
        packetBlocksBuilder.params.put(name, param);
        return this;
    }

    /**
     * Ints become type-3 blocks.
     */
    public Message addParam(String name, int param) {
        if (packetBlocksBuilder.options == null) {
            packetBlocksBuilder.options = new HashMap<>();
        }
        packetBlocksBuilder.options.put(name, param);
        return this;
    }

    /**
     * Longs become type-5 blocks.
     */
    public Message addParam(String name, long param) {
        if (packetBlocksBuilder.headers == null) {
            packetBlocksBuilder.headers = new HashMap<>();
        }
        packetBlocksBuilder.headers.put(name, param);
        return this;
    }

    /**
     * Strings become type-1 blocks, with name and value each zero-terminated.
     */
    public Message addParam(String name, String param) {
        if (packetBlocksBuilder.attributes == null) {
            packetBlocksBuilder.attributes = new HashMap<>();
        }
        packetBlocksBuilder.attributes.put(name, param);
        return this;
    }

    /**
     * Byte arrays become length-prefixed type-2 blocks, kept by reference until build.
     */
    public Message addParam(String name, byte[] param) {
        if (packetBlocksBuilder.tags == null) {
            packetBlocksBuilder.tags = new HashMap<>();
        }
        packetBlocksBuilder.tags.put(name, param);
        return this;
    }
}

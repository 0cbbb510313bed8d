package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One frame between the app and its tracking server. The wire format, which the stand-in server
 * in stubs/server follows too:
 *
 * <pre>
 * Frame (both ways): type (1 byte), body length (int32), body.
 * Numbers are big-endian; a string is its UTF-8 bytes and a 0 byte.
 *
 * App to server, by type:
 *   1  login (ConnectionConfig): uid, password (strings)
 *   2  one message (Message.build(); logs go this way too, see LogPacker.pack)
 *   3  batch (MessageBatch): 1 to 255 messages back to back, each starting with its block 10
 *   7  push registration (PacketBuilder): uid, password (strings), then the sender and then the
 *      receiver, each as enabled (1 byte, 0 or 1), package name, push token (strings)
 *   9  config request: the single byte 1
 *
 * A message is a row of blocks, each a type byte and its payload:
 *   10 time: int32 epoch seconds (always first)
 *   1  string param: name, value (strings)     2  binary param: name, int32 length, bytes
 *   3  int param: name, int32                  4  float param: name, float32
 *   5  long param: name, int64                 6  double param: name, float64
 *   11 position (LocationData): longitude, latitude, altitude (float64), speed km/h (int16),
 *      course (int16), satellites (1 byte)
 *   12 text (string)                           13 image: name (string), int32 length, bytes
 *   14 accuracy: float32                       15 SOS: no payload
 *   16 battery: 1 byte
 *   18 cells (PacketData): count (1 byte), flags (1 byte: 15, +16 and +32 for the extras), then
 *      per cell LAC, MNC, MCC, CID (int32 each) and one int32 per extra
 * Logs are a type 2 message whose binary param "mobile.log.zip" is the log file, zlib-deflated.
 *
 * Server to app: one reply to each packet, in order. Its type is the request's type, its body
 * the one byte result: 1 ok, 2 unknown unit id, 3 wrong password, any other value a failure
 * (never 0). A reply of type 1 or 7 answers a login; any other answers the last data packet.
 * Server to app, at any time on a logged-in connection: a command, type 20 (COMMAND), whose body
 * is the command's JSON object as UTF-8 text (the object a push carries as msg.p). It is no reply
 * and gets none.
 * </pre>
 */
public final class Packet {
    public static final byte COMMAND = 20;

    public final byte type;
    public final byte[] body;

    public Packet(byte type, byte[] body) {
        this.type = type;
        this.body = body;
    }

    public Packet(Request request) {
        this(request.header[0], request.body);
    }

    /**
     * The result code of a reply.
     */
    public int getResponseCode() {
        return body[0];
    }

    /**
     * The one-shot connections' name for the same result code.
     */
    public int getResponseCount() {
        return getResponseCode();
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(5 + body.length).put(type).putInt(body.length).put(body).array();
    }

    static void writeString(ByteArrayOutputStream out, String text) {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }
}

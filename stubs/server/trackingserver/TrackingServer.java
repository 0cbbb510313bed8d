// STAND-IN: a small tracking server for running and testing the app here; not the real server.
package trackingserver;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.InflaterOutputStream;

/**
 * Stand-in tracking server. It speaks the wire format written at the top of unnamed/Packet.java:
 * it answers logins and push registrations (refusing an unknown unit id with 2 and a wrong
 * password with 3), acknowledges every other packet of a logged-in connection with 1, and prints
 * everything it receives in readable form. It sends a unit a command (type 20) on the connection
 * that unit logged in on, when the unit's last push registration turned its receiver side on: a
 * line {@code <uid> <json>} typed on its standard input, or sendCommand.
 *
 * <pre>java stubs/server/trackingserver/TrackingServer.java [port] [uid:password ...]</pre>
 *
 * It listens on 127.0.0.1, port 20963 by default (0 picks a free one).
 */
public final class TrackingServer implements Closeable {
    private static final String[] RESULTS = {"", "ok", "unknown unit", "wrong password"};
    private static final byte COMMAND = 20;

    private final ServerSocket serverSocket;
    private final Map<String, String> units;
    private final PrintStream out;
    /** The open connection each unit logged in on, and whether its receiver side is on. */
    private final Map<String, DataOutputStream> connections = new ConcurrentHashMap<>();
    private final Map<String, Boolean> receivers = new ConcurrentHashMap<>();

    public TrackingServer(int port, Map<String, String> units, PrintStream out) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.units = units;
        this.out = out;
        start(this::accept);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> units = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] unit = args[i].split(":", 2);
            units.put(unit[0], unit.length > 1 ? unit[1] : "");
        }
        TrackingServer server = new TrackingServer(args.length > 0 ? Integer.parseInt(args[0]) : 20963, units, System.out);
        System.out.println("Stand-in tracking server on 127.0.0.1:" + server.getPort() + ", units " + units.keySet());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            String[] command = line.trim().split("\\s+", 2);
            if (command.length == 2) {
                server.sendCommand(command[0], command[1]);
            } else if (!line.isBlank()) {
                System.out.println("a command is typed as: <uid> <json>");
            }
        }
        Thread.currentThread().join();
    }

    /** Sends the command (its JSON object as text) to the unit, and prints what it sent or why it could not. */
    public void sendCommand(String uid, String json) {
        DataOutputStream connection = connections.get(uid);
        String result = "sent " + json;
        if (connection == null) {
            result = "not sent, no open connection";
        } else if (!receivers.getOrDefault(uid, false)) {
            result = "not sent, its receiver side is off";
        } else {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            synchronized (connection) {
                try {
                    connection.writeByte(COMMAND);
                    connection.writeInt(body.length);
                    connection.write(body);
                    connection.flush();
                } catch (IOException e) {
                    result = "not sent, " + e;
                }
            }
        }
        print("command to unit " + uid + ": " + result);
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "tracking-server");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                start(() -> serve(socket));
            }
        } catch (IOException closed) {
            // The server was closed.
        }
    }

    private void serve(Socket socket) {
        String unit = null;
        DataOutputStream reply = null;
        try (socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            reply = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte type;
                try {
                    type = in.readByte();
                } catch (EOFException end) {
                    return;
                }
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                ByteBuffer b = ByteBuffer.wrap(body);
                int code = 1;
                if (type == 1 || type == 7) {
                    String uid = string(b);
                    code = !units.containsKey(uid) ? 2 : units.get(uid).equals(string(b)) ? 1 : 3;
                    unit = code == 1 ? uid : null;
                    String line = (type == 1 ? "login" : "registration") + " uid " + uid + ": " + RESULTS[code];
                    if (type == 1 && code == 1) {
                        connections.put(uid, reply);
                    }
                    if (type == 7 && code == 1) {
                        String sender = pushSide(b);
                        String receiver = pushSide(b);
                        receivers.put(uid, receiver.startsWith("on "));
                        line += "; sender " + sender + "; receiver " + receiver;
                    }
                    print(line);
                } else if (unit == null) {
                    code = 2;
                    print("packet type " + type + " before a login: refused");
                } else if (type == 2) {
                    print("unit " + unit + ": message " + String.join("; ", messages(body)));
                } else if (type == 3) {
                    List<String> batch = messages(body);
                    StringBuilder line = new StringBuilder("unit " + unit + ": batch of " + batch.size() + " messages");
                    for (String message : batch) {
                        line.append("\n  ").append(message);
                    }
                    print(line.toString());
                } else if (type == 9) {
                    print("unit " + unit + ": config request");
                } else {
                    print("unit " + unit + ": packet type " + type + ", " + body.length + " bytes");
                }
                synchronized (reply) {
                    reply.writeByte(type);
                    reply.writeInt(1);
                    reply.writeByte(code);
                    reply.flush();
                }
            }
        } catch (Exception e) {
            print("connection dropped: " + e);
        } finally {
            connections.values().remove(reply);
        }
    }

    private void print(String line) {
        synchronized (out) {
            out.println(line);
        }
    }

    private static String pushSide(ByteBuffer b) {
        return (b.get() != 0 ? "on " : "off ") + string(b) + " token " + string(b);
    }

    /**
     * The messages in a body, one readable line each; every message starts with its time block.
     */
    static List<String> messages(byte[] body) {
        List<String> messages = new ArrayList<>();
        ByteBuffer b = ByteBuffer.wrap(body);
        StringBuilder m = null;
        while (b.hasRemaining()) {
            int block = b.get();
            if (block == 10 || m == null) {
                if (m != null) {
                    messages.add(m.toString());
                }
                m = new StringBuilder();
            }
            switch (block) {
                case 10 -> m.append("time ").append(Instant.ofEpochSecond(b.getInt()));
                case 1 -> m.append("; ").append(string(b)).append("=\"").append(string(b)).append('"');
                case 2 -> {
                    String name = string(b);
                    byte[] value = new byte[b.getInt()];
                    b.get(value);
                    m.append("; ").append(name).append(name.equals("mobile.log.zip")
                            ? " (log, " + value.length + " bytes):\n" + inflate(value) : "=<" + value.length + " bytes>");
                }
                case 3 -> m.append("; ").append(string(b)).append('=').append(b.getInt());
                case 4 -> m.append("; ").append(string(b)).append('=').append(b.getFloat());
                case 5 -> m.append("; ").append(string(b)).append('=').append(b.getLong());
                case 6 -> m.append("; ").append(string(b)).append('=').append(b.getDouble());
                case 11 -> {
                    double longitude = b.getDouble();
                    double latitude = b.getDouble();
                    m.append(String.format(Locale.ROOT, "; position %.6f, %.6f, altitude %.1f m, %d km/h, course %d, %d satellites",
                            latitude, longitude, b.getDouble(), b.getShort(), b.getShort(), b.get()));
                }
                case 12 -> m.append("; text \"").append(string(b)).append('"');
                case 13 -> {
                    String name = string(b);
                    int length = b.getInt();
                    b.position(b.position() + length);
                    m.append("; image ").append(name).append(", ").append(length).append(" bytes");
                }
                case 14 -> m.append("; accuracy ").append(b.getFloat()).append(" m");
                case 15 -> m.append("; SOS");
                case 16 -> m.append("; battery ").append(b.get()).append('%');
                case 18 -> {
                    int count = b.get() & 0xFF;
                    int extras = Integer.bitCount(b.get() & 48);
                    m.append("; cells");
                    for (int i = 0; i < count; i++) {
                        m.append(String.format(Locale.ROOT, " [LAC %d, MNC %d, MCC %d, CID %d", b.getInt(), b.getInt(), b.getInt(), b.getInt()));
                        for (int e = 0; e < extras; e++) {
                            m.append(", ").append(b.getInt());
                        }
                        m.append(']');
                    }
                }
                default -> {
                    m.append("; unknown block ").append(block).append(", rest skipped");
                    b.position(b.limit());
                }
            }
        }
        if (m != null) {
            messages.add(m.toString());
        }
        return messages;
    }

    private static String string(ByteBuffer b) {
        int start = b.position();
        while (b.get() != 0) {
            // up to the 0 byte
        }
        return new String(b.array(), start, b.position() - start - 1, StandardCharsets.UTF_8);
    }

    private static String inflate(byte[] zipped) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InflaterOutputStream inflater = new InflaterOutputStream(text)) {
            inflater.write(zipped);
        } catch (IOException e) {
            return "(not zlib data: " + e.getMessage() + ")";
        }
        return text.toString(StandardCharsets.UTF_8);
    }
}

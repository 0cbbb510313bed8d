/*
 * Opens a socket to host and port, then reads frames until the stream fails: a one-byte type, a
 * four-byte big-endian length, then the body. Command frames go to MessageManager2 as JSON, and
 * every other frame goes to the listener as a Packet. sendPacket and disconnect share this
 * object's lock with the socket and stream setup, and the closed flag keeps a deliberate
 * disconnect from being reported as a failure.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One TCP connection to the tracking server, framed as Packet describes. Connecting and reading
 * run on a thread of the ConnectCallbacks (or a thread of its own without them); the listener
 * hears everything but the server's commands on that thread.
 */
public final class Connection implements Connection2 {
    /**
     * In milliseconds, so a connect attempt gives up after 30 seconds.
     */
    private static final int CONNECT_TIMEOUT = 30000;

    private ConnectionListener listener;
    private Socket socket;
    private OutputStream out;
    private boolean closed;

    /**
     * The listener is set before the task starts, since every callback reads it.
     */
    public void connect(final String host, final int port, ConnectionListener listener, ConnectCallbacks callbacks) {
        this.listener = listener;
        Runnable task = () -> run(host, port);
        if (callbacks != null) {
            callbacks.executor.execute(task);
        } else {
            newThread(task).start();
        }
    }

    private void run(String host, int port) {
        DataInputStream in;
        try {
            Socket s = new Socket();
            // Publishing the socket under the lock lets disconnect close it mid-connect. If
            // disconnect came first, the task ends without opening anything.
            synchronized (this) {
                if (closed) {
                    return;
                }
                socket = s;
            }
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            synchronized (this) {
                out = s.getOutputStream();
            }
        } catch (Exception e) {
            // A failure after disconnect was called is expected and is not reported.
            if (!isClosed()) {
                listener.onFailedToConnect();
            }
            return;
        }
        try {
            listener.onConnected();
            while (true) {
                byte type = in.readByte();
                // The length is read as a signed int. A negative value throws and ends the loop
                // just like a dropped stream.
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                if (type == Packet.COMMAND) {
                    // A command is no reply: it takes the way a push takes, with its duplicate filter.
                    receiveCommand(body);
                } else {
                    listener.onPacketReceived(new Packet(type, body));
                }
            }
        } catch (Exception e) {
            if (!isClosed()) {
                // disconnect runs first, so closed is set and the socket is closed before the
                // listener hears of the drop.
                disconnect();
                listener.onDisconnected();
            }
        }
    }

    private static void receiveCommand(byte[] body) {
        try {
            MessageManager2.onJsonReceived(new JSONObject(new String(body, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            MessageManager2.logDebug("Wrong command received", e.toString());
        }
    }

    /**
     * Locked together with disconnect and with the setup of out. If out is still null, the write
     * throws and the listener hears onFailedToSend.
     */
    public synchronized void sendPacket(Packet packet) {
        try {
            out.write(packet.toBytes());
            out.flush();
        } catch (Exception e) {
            listener.onFailedToSend();
        }
    }

    public synchronized void disconnect() {
        closed = true;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Daemon threads do not keep the JVM alive. ConnectCallbacks' executor uses this same factory.
     */
    static Thread newThread(Runnable task) {
        Thread thread = new Thread(task, "wiatagkit-connection");
        thread.setDaemon(true);
        return thread;
    }
}

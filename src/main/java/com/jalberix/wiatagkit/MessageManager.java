/*
 * Exposes the library's entry points as static methods that delegate to MessageManager2, whose
 * static fields hold the shared state: listeners, log level, duplicate resolver and a weak
 * reference to the application context. The preference setters dereference that context directly,
 * so one must already be stored; registerFcmToken stores it when none is held. After saving a flag
 * they call sendWithStoredCredentials. Messages are serialized with Message.build, wrapped in a
 * LogPacket or MessageBatch and handed to MessageManager2; early failures go to notifyResult as a
 * one-byte code instead of an exception.
 */
package com.jalberix.wiatagkit;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;

import unnamed.ConfigPacket;
import unnamed.LogPacker;
import unnamed.LogPacket;
import unnamed.MessageBatch;
import unnamed.MessageManager2;
import unnamed.Packet;

public final class MessageManager {
    /**
     * Sends a null packet, the same call initWithHost makes right after initializing.
     */
    public static void checkUpdates(MessageSenderListener sender) {
        MessageManager2.send((Packet) null, sender);
    }

    public static void getCfg(MessageSenderListener sender) {
        Logger logger = MessageManager2.logger;
        ConfigPacket configPacket = new ConfigPacket();
        // The request is a ConfigPacket with type byte 0x09 and a one-byte body holding 1, whose
        // header declares length 1.
        configPacket.header = configPacket.buildHeader((byte) 0x09, 1);
        configPacket.body = new byte[]{1};
        MessageManager2.send(new Packet(configPacket), sender);
    }

    public static void initWithHost(Context context, String user, int port, String password, String host) {
        MessageManager2.initialize(context, user, port, password, host);
    }

    public static void registerDebugListener(DebugListener listener) {
        MessageManager2.debugListener = listener;
    }

    /**
     * A null context makes this a no-op. A context is stored only when none is held, and it is the
     * application context; the token is written synchronously with commit, then stored credentials
     * are resent with no listener.
     */
    public static void registerFcmToken(Context context, String token) {
        if (context != null) {
            if (MessageManager2.contextRef == null) {
                MessageManager2.contextRef = new WeakReference<>(context.getApplicationContext());
            }
            SharedPreferences.Editor editor = MessageManager2.contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key",
                    0).edit();
            editor.putString("p_1985", token);
            editor.commit();
            MessageManager2.sendWithStoredCredentials((MessageSenderListener) null);
        }
    }

    public static void registerMessageListener(MessageListener listener) {
        MessageManager2.messageListener = listener;
    }

    /**
     * Packing or sending failures are caught and reported to sender with code 0x0A rather than
     * thrown.
     */
    public static void sendLogs(String logs, MessageSenderListener sender) {
        Logger logger = MessageManager2.logger;
        try {
            MessageManager2.send(LogPacker.pack(logs), sender);
        } catch (Exception e) {
            MessageManager2.notifyResult(sender, (byte) 0x0A);
        }
    }

    /**
     * A null message is rejected with code 0x09 and nothing is sent. Otherwise the built bytes
     * become a type-2 LogPacket whose header records their length; an empty build result still
     * goes out as a zero-length packet.
     */
    public static void sendMessage(Message message, MessageSenderListener sender) {
        if (message == null) {
            MessageManager2.notifyResult(sender, (byte) 0x09);
        } else {
            Logger logger = MessageManager2.logger;
            LogPacket logPacket = new LogPacket();
            logPacket.data = message.build();
            logPacket.header = logPacket.buildHeader((byte) 2, logPacket.data.length);
            logPacket.body = logPacket.data;
            MessageManager2.send(new Packet(logPacket), sender);
        }
    }

    /**
     * Sends through sendOnConnection with the given user, port, password and host; validation and
     * packing match the two-argument sendMessages, and a null list or more than 255 messages is
     * rejected with 0x09.
     */
    public static void sendMessages(String user, int port, String password, String host, List<Message> messages, MessageSenderListener sender) {
        if (messages != null && messages.size() <= 255) {
            Logger logger = MessageManager2.logger;
            ArrayList<byte[]> rawMessages = new ArrayList<>();
            int totalSize = 0;
            for (Message message : messages) {
                byte[] rawMessage = message.build();
                totalSize += rawMessage.length;
                // The running size is checked after each message, e.g. messages of 6000000 and
                // 4485760 bytes reach exactly 10485760 and abort with 0x08, so no partial batch is
                // sent.
                if (totalSize >= 10485760) {
                    MessageManager2.notifyResult(sender, (byte) 0x08);
                    return;
                } else {
                    rawMessages.add(rawMessage);
                }
            }
            MessageBatch messageBatch = new MessageBatch();
            if (rawMessages.size() > 255) {
                throw new IllegalArgumentException();
            } else {
                ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
                try {
                    for (int i = 0; i < rawMessages.size(); i++) {
                        // Messages are concatenated here with no separators or counts; each one
                        // starts with its own type-10 time block.
                        byteArrayStream.write(rawMessages.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageBatch.payload = byteArrayStream.toByteArray();
                MessageManager2.sendOnConnection(user, port, password, host, messageBatch.build(), sender, null);
            }
        } else {
            MessageManager2.notifyResult(sender, (byte) 0x09);
        }
    }

    public static void setLogLevel(LogLevel level) {
        MessageManager2.logLevel = level;
    }

    public static void unregisterDebugListener() {
        MessageManager2.debugListener = null;
    }

    public static void unregisterMessageListener() {
        MessageManager2.messageListener = null;
    }

    /**
     * Needs a live context in contextRef; the flag is committed synchronously, then stored
     * credentials are resent with no listener.
     */
    public static void useChat(boolean enabled) {
        SharedPreferences.Editor editor = MessageManager2.contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key",
                0).edit();
        editor.putBoolean("p_1986", enabled);
        editor.commit();
        MessageManager2.sendWithStoredCredentials((MessageSenderListener) null);
    }

    /**
     * Same flow as useChat, but saves the commands flag under its own key.
     */
    public static void useCommands(boolean enabled) {
        SharedPreferences.Editor editor = MessageManager2.contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key",
                0).edit();
        editor.putBoolean("p_1987", enabled);
        editor.commit();
        MessageManager2.sendWithStoredCredentials((MessageSenderListener) null);
    }

    /**
     * Initializes, then immediately sends a null packet, the same request checkUpdates makes,
     * reporting to sender.
     */
    public static void initWithHost(Context context, String user, int port, String password, String host, MessageSenderListener sender) {
        MessageManager2.initialize(context, user, port, password, host);
        MessageManager2.send((Packet) null, sender);
    }

    /**
     * Same as useChat(boolean), but passes sender on to sendWithStoredCredentials.
     */
    public static void useChat(boolean enabled, MessageSenderListener sender) {
        SharedPreferences.Editor editor = MessageManager2.contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key",
                0).edit();
        editor.putBoolean("p_1986", enabled);
        editor.commit();
        MessageManager2.sendWithStoredCredentials(sender);
    }

    public static void useCommands(boolean enabled, MessageSenderListener sender) {
        SharedPreferences.Editor editor = MessageManager2.contextRef.get().getSharedPreferences("com_wiatagkit_preferences_key",
                0).edit();
        editor.putBoolean("p_1987", enabled);
        editor.commit();
        MessageManager2.sendWithStoredCredentials(sender);
    }

    /**
     * Batches up to 255 messages into one MessageBatch through send; a running total of 10485760
     * bytes or more aborts with 0x08 before anything is sent.
     */
    public static void sendMessages(List<Message> messages, MessageSenderListener sender) {
        if (messages != null && messages.size() <= 255) {
            Logger logger = MessageManager2.logger;
            ArrayList<byte[]> rawMessages = new ArrayList<>();
            int totalSize = 0;
            for (Message message : messages) {
                byte[] rawMessage = message.build();
                totalSize += rawMessage.length;
                if (totalSize >= 10485760) {
                    MessageManager2.notifyResult(sender, (byte) 0x08);
                    return;
                } else {
                    rawMessages.add(rawMessage);
                }
            }
            MessageBatch messageBatch = new MessageBatch();
            if (rawMessages.size() > 255) {
                throw new IllegalArgumentException();
            } else {
                ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
                try {
                    for (int i = 0; i < rawMessages.size(); i++) {
                        byteArrayStream.write(rawMessages.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageBatch.payload = byteArrayStream.toByteArray();
                MessageManager2.send(messageBatch.build(), sender);
            }
        } else {
            MessageManager2.notifyResult(sender, (byte) 0x09);
        }
    }

    private MessageManager() {
    }

    /**
     * Forwards all four values unchanged to sendAuthorization, along with sender.
     */
    public static void checkHost(String message, int level, String argb, String format_string, MessageSenderListener sender) {
        MessageManager2.sendAuthorization(message, level, argb, format_string, sender);
    }

    /**
     * Expects a "msg" entry holding a JSON object string with a nested object "p", which is
     * forwarded to onJsonReceived. Any other shape is only logged, and parse errors or a null map
     * are caught and printed.
     */
    public static void handleFcmMessage(Map<String, String> data) {
        try {
            if (data.containsKey("msg") && data.get("msg") != null) {
                JSONObject message = new JSONObject(data.get("msg"));
                if (message.has("p")) {
                    JSONObject packet = message.getJSONObject("p");
                    MessageManager2.logDebug("New fcm message received", packet.toString());
                    MessageManager2.onJsonReceived(packet);
                    return;
                }
            }
            MessageManager2.logDebug("Wrong fcm message received", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerDuplicateResolver(DuplicateResolver duplicateResolver) {
        MessageManager2.duplicateResolver = duplicateResolver;
    }

    /**
     * Hands the username, both flags and sender to saveCredentialsAndSend.
     */
    public static void setRemote(String username, boolean userJoined, boolean standby, MessageSenderListener sender) {
        MessageManager2.saveCredentialsAndSend(username, userJoined, standby, sender);
    }
}

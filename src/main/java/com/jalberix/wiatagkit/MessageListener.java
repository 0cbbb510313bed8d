package com.jalberix.wiatagkit;

/**
 * Receives the server's commands, on the main thread. The first argument is the command's id.
 */
public abstract class MessageListener {
    public abstract void onChatMessageReceived(String id, ChatMessage message);

    /**
     * @param minutes how long to track, or null for no limit
     */
    public abstract void onStartServiceCommand(String id, Integer minutes);

    public abstract void onStopServiceCommand(String id);

    public abstract void getPosition(String id);

    public abstract void getPhoto(String id);

    public abstract void getPhotoCam(String id);

    public abstract void remoteConfigReceive(String id, String config);

    public abstract void remoteConfigRequest(String id);

    public abstract void remoteConfigFromConfiguratorReceive(String config);

    public abstract void torch(String id, boolean on);

    public abstract void logRequest(String id);

    /**
     * @param from epoch seconds
     * @param to epoch seconds
     */
    public abstract void logRequest(String id, long from, long to);
}

package com.jalberix.wiatagkit;

/**
 * Hears the result of one send. Results arrive on the main thread: onFailure carries the error
 * code (3 no connection, 4 not sent or refused, 5 unknown unit id, 6 wrong password, 8 too large,
 * 9 too many messages, 10 bad input).
 */
public abstract class MessageSenderListener {
    public abstract void onSuccess();

    public abstract void onFailure(byte errorCode);
}

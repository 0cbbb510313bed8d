package unnamed;

import com.jalberix.wiatagkit.MessageSenderListener;

/**
 * Hands a result to a listener, if there is one: 0 is success, anything else a failure code.
 */
public final class SenderResultTask implements Runnable {
    public final MessageSenderListener listener;
    public final byte result;

    public SenderResultTask(MessageSenderListener listener, byte result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        if (result == 0) {
            listener.onSuccess();
        } else {
            listener.onFailure(result);
        }
    }
}

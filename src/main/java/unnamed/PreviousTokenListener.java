package unnamed;

import com.jalberix.wiatagkit.MessageSenderListener;

/**
 * Hears the release of the previous credentials' registration; the result is only logged.
 */
public final class PreviousTokenListener extends MessageSenderListener {
    private final String token;

    public PreviousTokenListener(String token) {
        this.token = token;
    }

    @Override
    public void onSuccess() {
        MessageManager2.logDebug("Previous registration released", token);
    }

    @Override
    public void onFailure(byte errorCode) {
        MessageManager2.logDebug("Previous registration not released", token + " " + errorCode);
    }
}

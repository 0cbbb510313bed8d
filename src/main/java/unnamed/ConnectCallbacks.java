package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the connections' socket work, one pooled thread per open connection.
 */
public final class ConnectCallbacks {
    public final ExecutorService executor = Executors.newCachedThreadPool(Connection::newThread);
}

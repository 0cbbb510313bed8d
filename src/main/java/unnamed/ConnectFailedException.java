/*
 * A ConnectException that carries only a message, with no cause.
 */
package unnamed;

import java.net.ConnectException;

public final class ConnectFailedException extends ConnectException {
	public ConnectFailedException(String message){
		super(message);
	}
}

/*
 * Request constructed with 0; data holds the bytes sendCompressed fills in.
 */
package unnamed;

public final class LogPacket extends Request {

	public byte[] data;

	public LogPacket() {
		super(0);
	}

}

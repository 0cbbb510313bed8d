/*
 * Reacts to events of the shared connection by updating its ConnectionState owner: the connected
 * flag, the connection and a code passed to finish. Failures disconnect and clear the connection
 * before finish gets a nonzero code (3 connect, 4 send, or the mapped reply code), while
 * onDisconnected only clears.
 */
package unnamed;

public final class ConnectionStateListener implements ConnectionListener {

	@Override
	public final void onConnected(){
		ConnectionState cs=this.owner;
		// With a connection and a pending packet, sending it defers finish until the reply;
		// without them the state counts as connected at once with code 0.
		if(cs.connection!=null&&cs.packet!=null){
			cs.connection.sendPacket(cs.packet);
		}else{
			cs.connected=true;
			cs.finish((byte) 0);
		}
	}

	@Override
	public final void onDisconnected(){
		ConnectionState cs=this.owner;
		cs.connected=false;
		if(cs.connection!=null){
			cs.connection.disconnect();
			cs.connection=null;
		}
	}

	@Override
	public final void onFailedToConnect(){
		ConnectionState cs=this.owner;
		cs.connected=false;
		if(cs.connection!=null){
			cs.connection.disconnect();
			cs.connection=null;
		}
		cs.finish((byte) 3);
	}

	@Override
	public final void onFailedToSend(){
		ConnectionState cs=this.owner;
		cs.connected=false;
		if(cs.connection!=null){
			cs.connection.disconnect();
			cs.connection=null;
		}
		cs.finish((byte) 4);
	}

	@Override
	public final void onPacketReceived(Packet aPacket){
		int errorCode=aPacket.getResponseCode();
		// Types other than 1 and 7 answer a delivery: code 1 becomes 0, anything else 4.
		if(aPacket.type!=1&&aPacket.type!=7){
			byte num2=4;
			ConnectionState cs=this.owner;
			if(errorCode==1){
				num2=0;
			}
			// Without a pending delivery the result is dropped; only the listener of the latest
			// delivery is notified.
			if(cs.delivery!=null){
				MessageManager2.notifyResult(cs.delivery.listener, num2);
			}

		}else{
			ConnectionState cs=this.owner;
			if(errorCode==1){
				cs.connected=true;
				cs.finish((byte) 0);

			}else{
				// Reply codes map 2 to 5, 3 to 6 and anything else to 4; for example code 3
				// finishes with 6.
				byte num2=4;
				if(errorCode==2){
					num2=5;
				}else if(errorCode==3){
					num2=6;
				}
				cs.connected=false;
				if(cs.connection!=null){
					cs.connection.disconnect();
					cs.connection=null;
				}
				cs.finish(num2);

			}
		}
	}

	public ConnectionStateListener(ConnectionState owner) {
		this.owner = owner;
	}

	public final ConnectionState owner;
}

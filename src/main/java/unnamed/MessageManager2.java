/*
 * Keeps connection settings and one shared connection state in static fields and moves messages
 * between the app and the server. initialize must run first: it stores the context and the host,
 * port, token and secret that send and the preference-reading methods depend on. send goes through
 * sendOnConnection, which reuses a connected state or opens a new connection that authorizes
 * first, while connectAndSend opens a separate connection per call. Results reach
 * MessageSenderListener through notifyResult on the main thread, and received JSON becomes a
 * Command dispatched there too.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.jalberix.wiatagkit.DebugListener;
import com.jalberix.wiatagkit.DuplicateResolver;
import com.jalberix.wiatagkit.LogLevel;
import com.jalberix.wiatagkit.Message;
import com.jalberix.wiatagkit.MessageListener;
import com.jalberix.wiatagkit.MessageSenderListener;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.zip.Deflater;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends messages to the server and dispatches received commands to the listeners.
 */
public abstract class MessageManager2 {

	/**
	 * Set together in initialize; accessSecret is never null once initialize has run.
	 */
	public static String host;
	public static int port;
	public static String accessToken;
	public static String accessSecret;

	public static MessageListener messageListener;
	public static DebugListener debugListener;
	/**
	 * The single shared connection state; sendOnConnection replaces it and initialize clears it
	 * when settings change.
	 */
	public static ConnectionState connectionState;

	public static final Logger logger = LoggerFactory.getLogger("MessageManager");
	/**
	 * Null until initialize, so methods reading preferences throw NullPointerException before
	 * then.
	 */
	public static WeakReference<Context> contextRef = null;
	public static DuplicateResolver duplicateResolver = null;
	public static LogLevel logLevel = LogLevel.LOG_LEVEL_DISABLED;
	/**
	 * Shared by every connection this class opens.
	 */
	public static final ConnectCallbacks connectCallbacks = new ConnectCallbacks();

	/**
	 * An empty or null token reports 5 without connecting; otherwise the authorization packet goes
	 * over its own one-off connection.
	 */
	public static void sendAuthorization(String host, int port, String token, String secret, MessageSenderListener listener) {
		if (token != null && !token.isEmpty()) {
			ConnectionConfig connectionConfig = new ConnectionConfig();
			connectionConfig.accessKey = token;
			connectionConfig.secret = secret;
			Packet packet = connectionConfig.build();
			connectAndSend(host, port, packet, listener);
			return;
		}
		notifyResult(listener, (byte) 5);
	}

	public static void initialize(final Context aContext, final String host, final int port, final String token, final String secret) {
		// Only the application context is kept, weakly; every later preference access goes through
		// it.
		contextRef = new WeakReference<>(aContext.getApplicationContext());
		// The release of previous credentials is attempted only when saveCredentialsAndSend has
		// saved a push channel under p_1985.
		if (!((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).getString("p_1985", "").isEmpty()) {
			Context context = (Context) contextRef.get();
			String loadedToken;
			// Reads and decodes the token saved under p_1989 by an earlier initialize, holding the
			// LogPacker class lock meanwhile.
			synchronized (LogPacker.class) {
				loadedToken = LogPacker.decode(context.getSharedPreferences("com_wiatagkit_preferences_key", 0)
						.getString(LogPacker.encode("p_1989", true), LogPacker.encode("", false)));
			}
			String loadedSecret = LogPacker.loadLog((Context) contextRef.get(), "p_1990");
			// A null secret compares as empty, the way accessSecret stores it.
			String currentSecret = secret == null ? "" : secret;
			// A release happens only when a token was stored and the token or secret differs:
			// stored token A with new token B releases using A and its stored secret.
			if (!loadedToken.isEmpty() && (!loadedToken.equals(token) || !loadedSecret.equals(currentSecret))) {
				if (!loadedToken.isEmpty()) {
					// Credentials changed: release the push registration made with the previous ones.
					Packet packet = new PacketBuilder(loadedToken, loadedSecret).withSender(false, ((Context) contextRef.get()).getPackageName(), "no_id").withReceiver(false, ((Context) contextRef.get()).getPackageName(), "no_id").build();
					// The release goes to the server the previous credentials were stored with,
					// which a restart does not forget.
					SharedPreferences stored = context.getSharedPreferences("com_wiatagkit_preferences_key", 0);
					// The fallback host and port are the previous initialize's values, since the
					// static fields are overwritten only further down.
					connectAndSend(stored.getString("p_1991", MessageManager2.host), stored.getInt("p_1992", MessageManager2.port), packet, new PreviousTokenListener(loadedToken));
				}
			}
		}
		// The open connection is logged in with the settings it was made with: with others, it is
		// dropped, so the next send logs in anew.
		synchronized (MessageManager2.class) {
			// A null host or token compares through Objects.equals, and a null secret counts as
			// empty, matching what accessSecret holds.
			if (connectionState != null && (!java.util.Objects.equals(host, MessageManager2.host) || port != MessageManager2.port
					|| !java.util.Objects.equals(token, accessToken) || !(secret == null ? "" : secret).equals(accessSecret))) {
				if (connectionState.connection != null) {
					connectionState.connection.disconnect();
				}
				connectionState = null;
			}
			// Written under the class lock, which the static synchronized send and
			// sendOnConnection also take, so they see either all old or all new settings.
			MessageManager2.host = host;
			MessageManager2.port = port;
			accessToken = token;
			accessSecret = secret == null ? "" : secret;
		}
		// The token and the secret as passed are persisted, so the next initialize can compare
		// them; the host and port are kept with them for the release.
		LogPacker.saveLog(aContext, "p_1989", token);
		LogPacker.saveLog(aContext, "p_1990", secret);
		aContext.getSharedPreferences("com_wiatagkit_preferences_key", 0).edit().putString("p_1991", host).putInt("p_1992", port).commit();
		Logger holderLogger = LogHolder.logger;
		// p_1988 holds the time of the last report; 0 means none was recorded.
		long lastReport = ((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).getLong("p_1988", 0L);
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.setTimeInMillis(lastReport);
		// With no report time stored, now is saved, but lastCalendar still holds time 0, so the
		// day check below differs and a report with lastReport 0 starts as well.
		if (lastReport == 0L) {
			SharedPreferences.Editor firstEditor = ((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).edit();
			firstEditor.putLong("p_1988", System.currentTimeMillis());
			firstEditor.commit();
		}
		Calendar nowCalendar = Calendar.getInstance();
		if (nowCalendar == null) {
			throw new IllegalArgumentException("The dates must not be null");
		}
		// The report task runs at most once per day.
		if (lastCalendar.get(Calendar.ERA) == nowCalendar.get(Calendar.ERA) && lastCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
				&& lastCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
			return;
		}
		SharedPreferences.Editor editor = ((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).edit();
		editor.putLong("p_1988", System.currentTimeMillis());
		editor.commit();
		// The report runs on its own thread; initialize returns without waiting.
		new Thread(new DailyReportTask(lastReport)).start();
	}

	/**
	 * INFO logs only the message and VERBOSE adds the details; DISABLED and any other level log
	 * nothing.
	 */
	public static void logDebug(String message, String details) {
		if(logLevel != LogLevel.LOG_LEVEL_DISABLED) {
			if(logLevel == LogLevel.LOG_LEVEL_INFO) {
				logger.info(message);
			}
			if(logLevel == LogLevel.LOG_LEVEL_VERBOSE) {
				logger.info(message + " " + details);
			}
		}
	}

	/**
	 * Later keys override earlier ones. "tm" sets type -1, then "f" (type), "s" (payload) and "id"
	 * (target) replace fields, a numeric "t" sets the argument (minutes) and a non-numeric one the
	 * payload, and x/y or from/to make the whole JSON the payload.
	 */
	public static void onJsonReceived(JSONObject aJSONObject) {
		// The debug listener sees the raw JSON first, even when the command later proves a
		// duplicate.
		if(debugListener != null) {
			debugListener.onReceived(aJSONObject.toString());
		}

		Command aCommand = new Command();
		if(aJSONObject.has("tm")) {
			aCommand.type = -1;
			aCommand.payload = aJSONObject.toString();
			// A "tm" key sets a target, which a later "id" key replaces.
			aCommand.target = "tm" + aJSONObject.optString("tm");
		}

		if (aJSONObject.has("f")) {
			// optInt returns 0 when "f" holds something not convertible to an int.
			aCommand.type = aJSONObject.optInt("f", 0);
		}
		if (aJSONObject.has("s")) {
			aCommand.payload = aJSONObject.optString("s");
		}
		if (aJSONObject.has("id")) {
			aCommand.target = aJSONObject.optString("id");
		}
		if (aJSONObject.has("t")) {
			Object obj = aJSONObject.opt("t");
			if(obj instanceof Number)
				aCommand.argument = aJSONObject.optInt("t");
			else {
				aCommand.payload = obj.toString();
			}
		}
		// && binds tighter than ||, so either complete pair makes the whole JSON the payload,
		// overriding "s" and "t".
		if(aJSONObject.has("x") && aJSONObject.has("y") || aJSONObject.has("from") && aJSONObject.has("to")) {
			aCommand.payload = aJSONObject.toString();
		}

		// The resolver is read once, so a concurrent change cannot slip in between the null check
		// and the call; a command without a target is never checked.
		final DuplicateResolver resolver = duplicateResolver;
		if((resolver != null) && (aCommand.target != null) && resolver.isDuplicate(aCommand.target)) {
			return;
		}

		// Without a listener at this moment the command is dropped; dispatch happens on the main
		// thread.
		if(messageListener != null) {
			new Handler(Looper.getMainLooper()).post(new CommandDispatcher(aCommand));
		}
	}

	/**
	 * Deflates the data at best compression into a message parameter named "mobile.log.zip" and
	 * sends it over the shared connection; a compression failure reports 10 without sending.
	 */
	public static void sendCompressed(byte[] data, final MessageSenderListener aSenderListener) {
		Message aMessage = new Message();
		Deflater compressor = new Deflater();
		try {
			compressor.setLevel(Deflater.BEST_COMPRESSION);
			compressor.setInput(data);
			compressor.finish();

			// Output starts sized at the input length and is drained 1024 bytes at a time until
			// the deflater reports finished.
			ByteArrayOutputStream bos=new ByteArrayOutputStream(data.length);
			byte[] buf = new byte[1024];
			while (!compressor.finished()) {
				int count = compressor.deflate(buf);
				bos.write(buf, 0, count);
			}

			bos.close();
			byte[] compressedData=bos.toByteArray();
			aMessage.addParam("mobile.log.zip", compressedData);
		}catch(Exception ex){
			notifyResult(aSenderListener, (byte) 10);
			return;
		} finally {
			// end frees the deflater's native memory on every path, including the early return.
			compressor.end();
		}
		LogPacket logPacket = new LogPacket();
		logPacket.data = aMessage.build();
		// The header carries type 2 and the message length, and the body is the same array as
		// data.
		logPacket.header = logPacket.buildHeader((byte) 2, logPacket.data.length);
		logPacket.body = logPacket.data;
		Packet p = new Packet(logPacket);
		send(p, aSenderListener);
	}

	/**
	 * Uses the credentials set by initialize; without a token it reports 5 and nothing is sent.
	 */
	public static synchronized void send(Packet packet, MessageSenderListener listener) {
		if(accessToken == null || accessToken.isEmpty()) {
			notifyResult(listener, (byte) 5);
			return;
		}
		sendOnConnection(host, port, accessToken, accessSecret, packet, listener, connectCallbacks);
	}

	public static synchronized void sendOnConnection(String host, int port, String token, String secret, Packet packet, MessageSenderListener listener, ConnectCallbacks callbacks) {
		if(token == null || token.isEmpty()) {
			notifyResult(listener, (byte) 5);
			return;
		}

		// Each call gets a fresh DeliveryQueue, bundled with its packet and listener.
		DeliveryQueue priorityQueue = new DeliveryQueue(listener);
		SenderBundle config = new SenderBundle(packet, priorityQueue, listener);

		// A state is reused only when it exists, is marked connected and still has a connection.
		if(connectionState == null || !connectionState.connected || connectionState.connection == null) {
			// No usable connection: authorize on a new one, the bundle is handled once connected.
			ConnectionState state = new ConnectionState();
			// The new state replaces the shared one at once and stays unconnected until
			// authorized, so a send arriving meanwhile also starts its own connection.
			connectionState = state;
			ConnectionConfig connectionConfig = new ConnectionConfig();
			connectionConfig.accessKey = token;
			connectionConfig.secret = secret;
			// The authorization packet waits in state.packet until
			// ConnectionStateListener.onConnected sends it.
			state.packet = connectionConfig.build();
			state.bundle = config;
			state.connected = false;
			if (state.connection != null) {
				state.connection.disconnect();
				state.connection = null;
			}

			Connection newConnection = new Connection();
			state.connection = newConnection;
			newConnection.connect(host, port, state.connectionListener, callbacks);
		}else{
			//If a connection already exists. Send prepared packet.
			if(packet != null) {
				Connection connection = connectionState.connection;
				if(connection != null) {
					// Only the latest delivery is kept, so a reply is reported to the listener of
					// the last send made before it arrived.
					connectionState.delivery = priorityQueue;
					connection.sendPacket(packet);
				}
			}else{
				// A null packet on a live connection reports success at once.
				notifyResult(listener, (byte) 0);
			}
		}
	}

	/**
	 * Opens a separate connection for this one packet, leaving connectionState untouched; the
	 * handler receives that connection, the packet and the listener.
	 */
	public static synchronized void connectAndSend(final String host, final int port, Packet p, final MessageSenderListener aSenderListener) {
		Connection aConnection = new Connection();
		aConnection.connect(host, port, new ConnectionPacketHandler(aConnection, p, aSenderListener), connectCallbacks);
	}

	/**
	 * Logs the result, then posts it to the main thread, so listeners run there whatever thread
	 * reported it.
	 */
	public static void notifyResult(MessageSenderListener listener,final byte result) {
		if(result == 0) {
			logDebug("Sending success", "");
		}else{
			logDebug("Sending error", String.valueOf(result));
		}

		final SenderResultTask pack = new SenderResultTask(listener, result);
		new Handler(Looper.getMainLooper()).post(pack);
	}

	/**
	 * Without a token it returns silently, notifying no listener; contextRef must already be set
	 * by initialize.
	 */
	public static void sendWithStoredCredentials(MessageSenderListener listener) {
		if(accessToken == null || accessToken.isEmpty()) {
			return;
		}
		boolean canReceivePush = ((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).getBoolean("p_1986", false);
		boolean canSendPush = ((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).getBoolean("p_1987", false);
		// Re-sends the push settings saved by saveCredentialsAndSend under p_1985, p_1986 and
		// p_1987; an empty channel goes out as "no_token".
		String token = ((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).getString("p_1985", "");
		if(token.isEmpty())
			token = "no_token";
		Packet packet = new PacketBuilder(accessToken, accessSecret).withSender(canSendPush, ((Context) contextRef.get()).getPackageName(), token).withReceiver(canReceivePush, ((Context) contextRef.get()).getPackageName(), token).build();
		connectAndSend(host, port, packet, listener);
	}

	public static void saveCredentialsAndSend(String pushChannel, boolean canSendPush, boolean canReceivePush, MessageSenderListener listener) {
		// Here a missing token calls onFailure directly on the caller's thread instead of through
		// notifyResult.
		if(accessToken == null || accessToken.isEmpty()) {
			listener.onFailure((byte) 5);
			return;
		}
		((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).edit().putBoolean("p_1987", canSendPush).commit();
		((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).edit().putBoolean("p_1986", canReceivePush).commit();
		((Context) contextRef.get()).getSharedPreferences("com_wiatagkit_preferences_key", 0).edit().putString("p_1985", pushChannel).commit();
		// The channel is stored as given; only the packet uses "no_token" for an empty one.
		String _pushChannel = pushChannel;
		if(pushChannel.isEmpty())
			_pushChannel = "no_token";
		Packet packet = new PacketBuilder(accessToken, accessSecret).withSender(canSendPush, ((Context) contextRef.get()).getPackageName(), _pushChannel).withReceiver(canReceivePush, ((Context) contextRef.get()).getPackageName(), _pushChannel).build();
		connectAndSend(host, port, packet, listener);
	}

}

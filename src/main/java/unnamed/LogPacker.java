package unnamed;

import android.content.Context;
import android.util.Base64;

import com.jalberix.wiatagkit.Message;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Packs a log file for sending, and keeps the kit's credentials in its preferences, where keys
 * and values are stored Base64-encoded (keys URL-safe, without padding).
 */
public final class LogPacker {
    private static final String PREFERENCES = "com_wiatagkit_preferences_key";

    /**
     * A type 2 message whose binary param "mobile.log.zip" is the file, zlib-deflated.
     */
    public static Packet pack(String filePath) throws IOException {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        try (InputStream in = new FileInputStream(filePath);
             DeflaterOutputStream out = new DeflaterOutputStream(zipped, deflater)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            deflater.end();
        }
        LogPacket logPacket = new LogPacket();
        logPacket.data = new Message().addParam("mobile.log.zip", zipped.toByteArray()).build();
        logPacket.header = logPacket.buildHeader((byte) 2, logPacket.data.length);
        logPacket.body = logPacket.data;
        return new Packet(logPacket);
    }

    public static String encode(String text, boolean isKey) {
        int flags = isKey ? Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP : Base64.NO_WRAP;
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * The stored value, or "" if there is none.
     */
    public static synchronized String loadLog(Context context, String key) {
        return decode(context.getSharedPreferences(PREFERENCES, 0).getString(encode(key, true), encode("", false)));
    }

    /**
     * A null value is stored as "".
     */
    public static synchronized void saveLog(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, 0).edit()
                .putString(encode(key, true), encode(value == null ? "" : value, false)).commit();
    }
}

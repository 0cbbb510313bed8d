/*
 * Stores serialized Response objects in a DiskLruCache under the app's internal cache directory,
 * with each entry's key being an MD5 hex digest of the caller's key. set serializes and writes the
 * bytes, and get reads the entry's stream and deserializes it. Both go through getDiskCache, which
 * opens the cache lazily under diskCacheLock. Errors inside the read and write helpers go to
 * logDiskCacheError, which is empty in this class. So a failed read returns null and a failed
 * write is dropped.
 */
package com.jalberix.chat.linkpreview.transport.cache;

import android.content.Context;
import android.util.Pair;

import com.jalberix.chat.linkpreview.transport.Response;
import com.jalberix.chat.linkpreview.transport.SerializationUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCache {

    private DiskLruCache cache;

    private final File cacheDir;

    private final Object diskCacheLock = new Object();
    /**
     * Starts true and is cleared in initDiskCache's finally block, even when opening fails;
     * getDiskCache waits on diskCacheLock only while this stays true.
     */
    private boolean mDiskCacheStarting = true;

    /**
     * 1024 * 1024 * 5 = 5,242,880 bytes, the size limit passed to DiskLruCache.open, beyond which
     * entries are evicted.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 5; // 5MB

    private static final String DEFAULT_DISK_CACHE_DIR_NAME = "disk_cache";

    /**
     * The cache is opened with one value per entry, so index 0 is the only stream of each entry.
     */
    private static final int DISK_CACHE_INDEX = 0;

    private static final boolean useExternalCacheDir = false;

    public DiskCache(final Context context) {
        cacheDir = getDiskCacheDir(context, DEFAULT_DISK_CACHE_DIR_NAME);
    }

    public void set(final String key, final Response response) throws IOException {
        final byte[] data = SerializationUtils.serialize(response);
        writeToDiskCache(key, data);
    }

    /**
     * Returns null when the cache could not be opened, the key has no entry, or reading the
     * snapshot threw; the length in the Pair is not used here.
     */
    public Response get(final String url) throws IOException {
        final Pair<InputStream, Integer> inputStream = loadFromDiskCache(url);
        if (inputStream == null) {
            return null;
        }
        return (Response) SerializationUtils.deserialize(inputStream.first);
    }

    private void writeToDiskCache(final String plainTextKey, final byte[] content) throws IOException {
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        try {
            final DiskLruCache cache = getDiskCache();
            if (cache == null) {
                return;
            }
            // DiskLruCache.edit returns null while another edit of the same entry is open, in
            // which case nothing is written.
            editor = cache.edit(hashKeyForDisk(plainTextKey));
            if (editor != null) {
                os = editor.newOutputStream(DISK_CACHE_INDEX);
                os.write(content);
                // The stream is closed before commit so all bytes are written before the entry is
                // published.
                os.close();
                editor.commit();
            }
        } catch (Throwable th) {
            logDiskCacheError("x in writeToDiskCache", th);
        } finally {
            CachesKt.closeQuietly(os);
            if (editor != null) {
                try {
                    // Discards a half-written entry when an exception struck before commit; after
                    // a successful commit this does nothing.
                    editor.abortUnlessCommitted();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private Pair<InputStream, Integer> loadFromDiskCache(final String plainTextKey) throws IOException {
        try {
            final DiskLruCache cache = getDiskCache();
            if (cache == null) {
                return null;
            }
            final DiskLruCache.Snapshot snapshot = cache.get(hashKeyForDisk(plainTextKey));
            if (snapshot == null) {
                return null;
            }
            final InputStream inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
            final int rawContentLength = inputStream.available();
            return new Pair<>(inputStream, rawContentLength);
        } catch (Throwable th) {
            logDiskCacheError("x in loadFromDiskCache", th);
            return null;
        }
    }

    private DiskLruCache getDiskCache() {
        initDiskCache();
        synchronized (diskCacheLock) {
            while (mDiskCacheStarting) {
                try {
                    diskCacheLock.wait();
                } catch (InterruptedException e) {
                }
            }
            return cache;
        }
    }

    private void initDiskCache() {
        synchronized (diskCacheLock) {
            // Reopens when the cache was never opened or has been closed; if open throws, cache
            // stays unusable and the next call tries again.
            if (cache == null || cache.isClosed()) {
                try {
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    // Passes 1 as the app version and 1 as the value count per entry.
                    cache = DiskLruCache.open(cacheDir, 1, 1, DEFAULT_DISK_CACHE_SIZE);
                } catch (IOException e) {
                    logDiskCacheError("error in initDiskCache", e);
                } finally {
                    mDiskCacheStarting = false;
                    diskCacheLock.notifyAll();
                }
            }
        }
    }

    public static File getDiskCacheDir(final Context context, final String uniqueName) {
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, uniqueName);
    }

    protected void logDiskCacheError(String s, Throwable th) {
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }

    /**
     * MD5 gives 16 bytes, which become 32 lowercase hex characters usable as a file name; without
     * MD5 the decimal String.hashCode is used instead.
     */
    public static String hashKeyForDisk(String key) {
        String cacheKey;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff".
            String hex = Integer.toHexString(0xFF & aByte);
            // Pads single digits so each byte takes two characters, e.g. 0x0A becomes "0a".
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private static byte[] toByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 4096;
        byte[] buffer = new byte[bufferSize];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }
}

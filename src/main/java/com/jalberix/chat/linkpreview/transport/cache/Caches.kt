/*
 * Stream helpers: closeQuietly closes a possibly null resource and ignores any exception from it,
 * and copy moves one stream into another in 1024-byte chunks, then flushes and closes both.
 */
package com.jalberix.chat.linkpreview.transport.cache

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

fun closeQuietly(closeable: Closeable?) = try {
    closeable?.close()
} catch (ignored: Exception) {
}

fun copy(input: InputStream, output: OutputStream) {
    val buffer = ByteArray(1024)
    var length = input.read(buffer)
    while (length != -1) {
        output.write(buffer, 0, length)
        length = input.read(buffer)
    }
    output.flush()
    output.close()
    input.close()
}

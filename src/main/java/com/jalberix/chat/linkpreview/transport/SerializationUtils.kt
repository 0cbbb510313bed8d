/*
 * Turns one Serializable object into bytes and back with Java object streams.
 */
package com.jalberix.chat.linkpreview.transport

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object SerializationUtils {
    @JvmStatic
    fun serialize(value: Serializable): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use closes the object stream, which flushes its buffer into bytes before toByteArray
        // reads them.
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return bytes.toByteArray()
    }

    /** Reads one object and closes [input]. */
    @JvmStatic
    fun deserialize(input: InputStream): Any? = ObjectInputStream(input).use { it.readObject() }
}

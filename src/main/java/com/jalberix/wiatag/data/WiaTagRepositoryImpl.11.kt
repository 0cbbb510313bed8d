package com.jalberix.wiatag.data

import android.graphics.Bitmap
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatagkit.Message
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONException

class WiaTagRepositoryImpl(
    private val preferences: Preferences,
    private val dynamicLinkRemote: DynamicLinkRemote
) : WiaTagRepository {

    // Lowers JPEG quality in steps of 5 until the result fits the size limit
    private fun compressToMax10Mb(bitmap: Bitmap): ByteArray {
        val maxSize = 9 * 1024 * 1024
        var quality = 100
        val stream = ByteArrayOutputStream()
        // The stream is reset before each retry, because compress appends to it. Tried qualities
        // are 100, 95, … 10; if none fits, the stream is already reset and an empty array is
        // returned.
        while (quality > 5) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            if (stream.toByteArray().size <= maxSize) {
                break
            }
            quality -= 5
            stream.reset()
        }
        return stream.toByteArray()
    }

    private fun resize(source: Bitmap, max: Int = MAX_IMAGE_SIZE): Bitmap {
        val width = source.width
        val height = source.height

        if (width <= max && height <= max) {
            return source //no need to resize
        }

        val ratio: Float = width.toFloat() / height.toFloat()
        val newWidth: Int
        val newHeight: Int
        // Keeps the aspect ratio and sets the longer side to max, e.g. 3072x2048 (ratio 1.5)
        // becomes 1536x1024, and 2048x3072 becomes 1024x1536.
        if (width < height) {
            newHeight = max
            newWidth = (max * ratio).toInt()
        } else {
            newWidth = max
            newHeight = (max / ratio).toInt()
        }

        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
    }

    // Each array entry holds a name "n", a type code "t" and a value "v"
    private fun addJsonParams(json: String, message: Message) {
        try {
            // Only this parse can throw, so unparseable JSON adds no params and is only logged.
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val param = array.optJSONObject(i)
                if (param != null && param.has("n") && param.has("t") && param.has("v")) {
                    val name = param.optString("n")
                    if (name.isEmpty()) {
                        continue
                    }
                    val type = param.optInt("t", -1)
                    // Entries with a missing key, an empty name, an unknown type or a value of the
                    // wrong kind are skipped without error.
                    if (type in 1..6) {
                        val value = param.opt("v") ?: continue
                        if (type == 1 && value is String) { //string
                            message.addParam(name, value)
                        } else if (type == 2 && value is String) { //byte[]
                            message.addParam(name, hexStringToByteArray(value))
                        } else if (type == 3 && value is Number) { //integer
                            message.addParam(name, value.toInt())
                        } else if (type == 4 && value is Number) { //float
                            message.addParam(name, value.toFloat())
                        } else if (type == 5 && value is Number) { //long
                            message.addParam(name, value.toLong())
                        } else if (type == 6 && value is Number) { //double
                            message.addParam(name, value.toDouble())
                        }
                    }
                }
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    private fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // Each pair of hex digits makes one byte, high nibble first, e.g. "0aFF" gives 0x0A,
            // 0xFF.
            data[i / 2] =
                ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }


    override suspend fun resolveShortLink(link: String): String {
        // Any failure resolves to an empty string instead of throwing.
        return try {
            dynamicLinkRemote.resolveShortLinkToken(link)
        } catch (e: Exception) {
            ""
        }
    }

    override fun isFirstStart(): Boolean {
        return preferences.isFirstStart()
    }

    override fun setFirstStart() {
        preferences.setFirstStart()
    }

    companion object {
        /**
         * Pixel limit for the longer side of a resized image.
         */
        const val MAX_IMAGE_SIZE = 1536
    }
}

/*
 * Builds a JSON array of parameter entries, each an object with name "n", type code "t" and value
 * "v". Type codes are 1 for text, 2 for binary, 3 for int, 4 for float, 5 for long and 6 for
 * double. Building starts either empty or from an earlier serialized array. Each put call appends
 * one entry and returns the builder for chaining, and the caller reads `params` at the end. A
 * `JSONException` is printed and its entry skipped, so building never fails.
 */
package com.jalberix.wiatag.data.db

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MessageParamsBuilder {

    val params: JSONArray
    constructor() { params = JSONArray() }
    /**
     * If parsing throws, for example on malformed text, the earlier params are dropped and an
     * empty array is used.
     */
    constructor(prevParams: String?) {
        params = try {
            JSONArray(prevParams)
        } catch (e: Exception) {
            e.printStackTrace()
            JSONArray()
        }
    }

    /**
     * Elements are appended in order with no duplicate check, so putting the same array twice
     * doubles its entries.
     */
    fun putParams(array: JSONArray): MessageParamsBuilder {
        val len = array.length()
        for (i in 0 until len) {
            try {
                params.put(array.get(i))
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
        }
        return this
    }

    /**
     * Putting a null value into `JSONObject` removes the key, so a null value yields an entry with
     * no "v".
     */
    fun putText(name: String?, value: String?): MessageParamsBuilder {
        try {
            val obj = JSONObject()
            obj.put("n", name)
            obj.put("t", 1)
            obj.put("v", value)
            params.put(obj)

        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return this
    }

    fun putBinary(name: String?, value: String?): MessageParamsBuilder {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("n", name)
            jsonObject.put("t", 2)
            jsonObject.put("v", value)
            params.put(jsonObject)

        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return this
    }

    fun putInteger(name: String, value: Int): MessageParamsBuilder {
        return putNumber(name, 3, value)
    }

    fun putFloat(name: String, value: Float): MessageParamsBuilder {
        return putNumber(name, 4, value)
    }

    fun putLong(name: String, value: Long): MessageParamsBuilder {
        return putNumber(name, 5, value)
    }

    fun putDouble(name: String, value: Double): MessageParamsBuilder {
        return putNumber(name, 6, value)
    }

    /**
     * Shared by the four numeric putters. `JSONObject` rejects NaN or infinite numbers, so
     * `putFloat("x", Float.NaN)` adds nothing.
     */
    private fun putNumber(name: String, type: Int, value: Number?): MessageParamsBuilder {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("n", name)
            jsonObject.put("t", type)
            jsonObject.put("v", value)
            params.put(jsonObject)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return this
    }

}

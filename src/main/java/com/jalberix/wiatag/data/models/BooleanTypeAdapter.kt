/*
 * Gson deserializer for booleans that accepts JSON booleans, the strings "true" and "false" in any
 * case, and the numbers 0 and 1; any other value yields null.
 */
package com.jalberix.wiatag.data.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.lang.reflect.Type

class BooleanTypeAdapter : JsonDeserializer<Boolean> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Boolean? {
        // Only primitives are handled; an object or array element fails this cast.
        val prim = json as JsonPrimitive
        when {
            prim.isBoolean -> return prim.asBoolean
            prim.isString -> {
                val value = prim.asString
                return when {
                    value.equals("true", ignoreCase = true) -> true
                    value.equals("false", ignoreCase = true) -> false
                    else -> null
                }
            }
            else -> return when (prim.asInt) {
                0 -> false
                1 -> true
                else -> null
            }
        }
    }
}

/*
 * Checks that MessageParamsBuilder keeps the entries of an earlier params JSON string, appends new
 * ones after them, skips a NaN double and starts empty from text that is not JSON.
 */
package com.jalberix.wiatag.data.db

import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageParamsBuilderTest {

    @Test
    fun paramsKeepEarlierOnesAndDropValuesJsonRejects() {
        val previous = MessageParamsBuilder().putText("status", "on duty").params.toString()
        val params = MessageParamsBuilder(previous)
            .putInteger("battery", 80)
            .putDouble("bad", Double.NaN)
            .params
        val expected = JSONArray("""[{"n":"status","t":1,"v":"on duty"},{"n":"battery","t":3,"v":80}]""")
        assertEquals(expected.toString(), params.toString())
        assertEquals(0, MessageParamsBuilder("not json").params.length())
    }
}

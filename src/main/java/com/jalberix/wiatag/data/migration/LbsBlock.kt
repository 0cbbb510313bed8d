/*
 * Serializes cell-tower records into bytes: a count byte, a byte 15, then for each index four
 * big-endian ints (lac, mnc, mcc, cell id). cellIds needs at least as many entries as lacs.
 */
package com.jalberix.wiatag.data.migration

import java.nio.ByteBuffer

class LbsBlock(private var lacs: IntArray, private var mnc: Int, private var mcc: Int, private var cellIds: IntArray) {

    fun body(): ByteArray {
        // Two header bytes plus 16 bytes per record, so three lacs give 2 + 48 = 50 bytes.
        val body = ByteBuffer.allocate(2 + 16 * lacs.size)
        body.put(lacs.size.toByte()).put(15.toByte())
        for (i in lacs.indices) {
            body.putInt(lacs[i])
                .putInt(mnc)
                .putInt(mcc)
                .putInt(cellIds[i])
        }
        return body.array()
    }
}

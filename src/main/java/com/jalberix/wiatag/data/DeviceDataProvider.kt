/*
 * Gathers device readings for a reporting caller: battery level, Wi-Fi signal, cell-tower data,
 * the clock, a mock-location flag and a satellite count estimated from accuracy. Most methods
 * delegate to Context extension functions, and the two cell-tower getters turn any Exception into
 * null.
 */
package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import android.os.Build

import com.jalberix.wiatag.utils.getBatteryPercentage
import com.jalberix.wiatag.utils.getLbsBlock
import com.jalberix.wiatag.utils.getLbsData
import com.jalberix.wiatag.utils.getWiFiRssi
import com.jalberix.wiatagkit.Lbs

class DeviceDataProvider(
    val context: Context
) {

    fun getBatteryLevel(): Byte {
        return context.getBatteryPercentage()
    }

    fun getWiFiRssi(): Int? {
        val wifiRssi = context.getWiFiRssi()
        return wifiRssi
    }

    /**
     * Returns null instead of throwing when reading cell-tower data fails for any reason, so
     * callers must handle a missing block.
     */
    fun getLbs(): Lbs? {
        return try {
            context.getLbsBlock()
        } catch (e: Exception) {
            null
        }
    }

    fun getLBSData(): LbsData? {
        return try {
            context.getLbsData()
        } catch (e: Exception) {
            null
        }
    }

    fun getCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    // Flag value 4 marks a mocked location, 0 a real one
    fun isMockLocation(context: Context, location: Location): Int {
        return if (location.isMockLocation()) 4 else 0
    }

    // Estimates the satellite count from the reported accuracy in meters
    fun getSatelliteCount(accuracy: Float): Int {
        return when {
            accuracy <= 10 -> 12
            accuracy <= 15 -> 11
            accuracy <= 20 -> 10
            accuracy <= 25 -> 9
            accuracy <= 30 -> 8
            accuracy <= 35 -> 7
            accuracy <= 40 -> 6
            accuracy <= 50 -> 5
            accuracy <= 75 -> 4
            accuracy <= 100 -> 3
            accuracy <= 200 -> 2
            accuracy <= 300 -> 1
            else -> 0
        }
    }

    /**
     * Uses isMock from Android 12 (API 31) on and the deprecated isFromMockProvider before it.
     */
    private fun Location.isMockLocation(): Boolean {
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) this.isMock else isFromMockProvider
    }
}

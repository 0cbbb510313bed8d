package com.jalberix.wiatag.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.PowerManager
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import com.jalberix.wiatag.data.LbsData
import com.jalberix.wiatagkit.Lbs
import kotlin.math.abs

/**
 * Battery charge in percent, 0..100.
 */
fun Context.getBatteryPercentage(): Byte =
    (getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
        .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).coerceIn(0, 100).toByte()

/**
 * Signal of the connected Wi-Fi network in dBm, null without one.
 */
@Suppress("DEPRECATION")
fun Context.getWiFiRssi(): Int? {
    val info = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo
    return if (info == null || info.networkId == -1) null else info.rssi
}

/**
 * The registered (serving) cell, null when the phone reports none.
 */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
fun Context.getLbsData(): LbsData? {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return null
    return telephonyManager.allCellInfo?.filter { it.isRegistered }?.firstNotNullOfOrNull { cell ->
        when (cell) {
            is CellInfoLte -> cell.cellIdentity.run { LbsData(tac, mnc, mcc, ci) }
            is CellInfoWcdma -> cell.cellIdentity.run { LbsData(lac, mnc, mcc, cid) }
            is CellInfoGsm -> cell.cellIdentity.run { LbsData(lac, mnc, mcc, cid) }
            else -> null
        }
    }
}

/**
 * The serving cell as the tracking server's cell block: lac, mnc, mcc and cell id.
 */
fun Context.getLbsBlock(): Lbs? {
    val data = getLbsData() ?: return null
    return Lbs(intArrayOf(data.lac ?: 0), data.mnc ?: 0, data.mcc ?: 0, intArrayOf(data.cid ?: 0), null, null)
}

val Context.isIgnoringBatteryOptimizations: Boolean
    get() = (getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

/**
 * Smallest angle between two courses in degrees, 0..180: 350 and 10 give 20.
 */
fun courseDiff(course1: Int, course2: Int): Int {
    val diff = abs(course1 - course2) % 360
    return if (diff > 180) 360 - diff else diff
}

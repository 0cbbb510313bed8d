/*
 * Holds the pieces shared by location trackers built on the fused location provider: a partial
 * wake lock, the location filter, and the request and callback used for updates. start acquires
 * the wake lock and resets the filter. stop releases the lock and removes updates. Subclasses are
 * expected to set locationRequest and locationCallback before calling startLocationUpdates,
 * because that call does nothing while either is null. createLocationMessageEntity turns each
 * received Location into a stored message, adding device data and any status values waiting in
 * Preferences. Dependencies not passed to the constructor are fetched through a Hilt entry point
 * on the application.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

open class BaseTracker @Inject constructor(
    val application: Application,
    val preferences: Preferences
) {
    /**
     * Each of these four fields looks up the entry point again and takes one singleton from it.
     */
    val locationsFilter = EntryPointAccessors.fromApplication(
        application.applicationContext,
        BaseTrackerEntryPoint::class.java
    ).locationFilter()
    val wiaTagLogger = EntryPointAccessors.fromApplication(
        application.applicationContext,
        BaseTrackerEntryPoint::class.java
    ).wiaTagLogger()
    val deviceDataProvider = EntryPointAccessors.fromApplication(
        application.applicationContext,
        BaseTrackerEntryPoint::class.java
    ).deviceDataProvider()
    val serviceModel = EntryPointAccessors.fromApplication(
        application.applicationContext,
        BaseTrackerEntryPoint::class.java
    ).serviceModel()

    var locationRequest: LocationRequest? = null
    var locationCallback: LocationCallback? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private val fusedLocationClient =
        LocationServices.getFusedLocationProviderClient(application.applicationContext)

    private var TAG = "CustomFlashesTracker"

    init {
        val powerManager = application.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Created once per tracker but only acquired in start, so the CPU stays awake between
        // start and stop.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WiaTag2.0:wakelock")
    }

    open fun start() {
        acquireWakeLock()
        locationsFilter.reset()
    }

    open fun stop() {
        releaseWakeLock()
        removeLocationUpdates()
    }

    /**
     * Wake locks count references by default, so checking isHeld keeps at most one acquisition and
     * lets a single release free the lock. The lock has no timeout and stays held until
     * releaseWakeLock.
     */
    open fun acquireWakeLock() {
        wakeLock?.let {
            if (!it.isHeld) {
                wakeLock!!.acquire()
            }
        }
    }

    open fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) it.release()
        }
    }

    /**
     * Does nothing if no callback was ever set.
     */
    open fun removeLocationUpdates() {
        locationCallback?.let { callback ->
            fusedLocationClient?.removeLocationUpdates(callback)
        }
    }

    /**
     * A location time of zero or below is replaced by the current clock time. Bearing is truncated
     * to a whole number, so 359.7 becomes 359.
     */
    fun createLocationMessageEntity(it: Location): MessageEntity {
        val lbsData = deviceDataProvider.getLBSData()
        val timestamp = if (it.time > 0) it.time else System.currentTimeMillis()
        val messageEntity = MessageEntity(
            type = MessageType.LOCATION_MESSAGE.value,
            latitude = it.latitude,
            longitude = it.longitude,
            altitude = it.altitude,
            speed = it.speed,
            time = timestamp,
            satellites = deviceDataProvider.getSatelliteCount(it.accuracy),
            horizontalAccuracy = it.accuracy,
            bearing = it.bearing.toInt().toShort(),
            lbs_mcc = lbsData?.mcc,
            lbs_mnc = lbsData?.mnc,
            lbs_cid = lbsData?.cid,
            lbs_lac = lbsData?.lac,
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            wifiRssi = deviceDataProvider.getWiFiRssi(),
            isMockLocation = deviceDataProvider.isMockLocation(application, it)
        )

        // The pair's first value becomes status and its second becomes statusId. When the
        // preference is null, both keep their constructor defaults.
        preferences.statusToSendConfig?.let { statusAndId ->
            messageEntity.status = statusAndId.first
            messageEntity.statusId = statusAndId.second
        }

        preferences.bleStatusToSend?.let {
            messageEntity.isBeaconAvailable = it.toInt()
        }

        return messageEntity
    }

    /**
     * Results are delivered on the main looper. A failed request is only logged and is not
     * retried.
     */
    open fun startLocationUpdates() {
        locationRequest?.let { lr ->
            locationCallback?.let {
                fusedLocationClient?.requestLocationUpdates(lr, it, Looper.getMainLooper())
                    ?.addOnFailureListener { e ->
                        wiaTagLogger.log("FusedLocationProvider: Request failed. Reason: ${e.message}")
                        Log.e("FusedLocationProvider", "Request failed", e)
                    }
            }
        }
    }

    /**
     * Lets BaseTracker pull singletons from the application component, because these four types
     * are not in its injected constructor.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface BaseTrackerEntryPoint {
        fun locationFilter(): LocationFilter
        fun wiaTagLogger(): WiaTagLogger
        fun deviceDataProvider(): DeviceDataProvider
        fun serviceModel(): LocationServiceModel
    }
}

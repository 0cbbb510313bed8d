/*
 * Obtains one device location for a caller: a location saved in Preferences is reused while it is
 * recent, otherwise fused location updates are collected for a short window and one of them is
 * reported. getCurrentLocation stores the listener, then either calls it at once or starts
 * tracking, which builds the callback and request, registers for updates on the main looper and
 * starts a countdown timer. Fixes pile up in the shared locations list until a timer tick or the
 * timer's finish picks one, hands it to the listener and calls release. Only one tracking session
 * runs at a time, and a later caller's listener replaces the earlier one.
 */
package com.jalberix.wiatag.services

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.CountDownTimer
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.db.toLocationOrDefaultLocation
import com.jalberix.wiatag.data.prefs.Preferences
import javax.inject.Inject

class CurrentLocationGetter @Inject constructor(
    val application: Application,
    private val context: Context,
    private val preferences: Preferences
) {
    private var fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Holds only the latest caller's listener; release does not clear it.
     */
    private var locationObtainedListener: ((Location?) -> Unit)? = null
    private var timer: CountDownTimer? = null
    /**
     * Fixes for the current session only; release empties it after each result, so readers outside
     * see it only while tracking.
     */
    val locations: MutableList<Location> = mutableListOf()

    fun getCurrentLocation(
        listener: (Location?) -> Unit,
        freshestLocationNeeded: Boolean = false
    ) {
        // Stored before branching so that both the immediate answer and a running or new session
        // report to this listener.
        this.locationObtainedListener = listener

        preferences.getLatestObtainedLocation().let { locationStateEntity ->

            val latestLocation = locationStateEntity?.toLocationOrDefaultLocation()

            // A saved fix 6000 ms old fails the age check (6000 > 5000) and triggers tracking, as
            // does any call with freshestLocationNeeded set.
            if (freshestLocationNeeded || latestLocation == null || (System.currentTimeMillis() - latestLocation.time > ACCEPTABLE_TIMESPAN_FOR_LOCATION_DATA_MILLIS)) {
                startTracking()
            } else {
                listener.invoke(latestLocation)
            }
        }
    }

    private fun startTracking() {

        // A non-null callback means updates are already registered, so the running session is
        // reused and will report to the listener just stored.
        if (locationCallback != null) return

        initLocationCallback()

        initLocationRequest()

        startLocationUpdates()

        // startLocationUpdates clears the callback when fine location permission is missing and
        // has already reported null, so no timer is started.
        if (locationCallback == null) return

        startTimer()

    }

    private fun initLocationCallback() {
        locationCallback = object : LocationCallback() {

            override fun onLocationResult(locationResult: LocationResult) {
                Log.d(TAG, ".onLocationResult: $locationResult")
                Log.d(TAG, ".onLocationResult: ${locationResult.locations}")

                // Only accumulates; when to stop is decided by the timer ticks.
                locations.addAll(locationResult.locations)
            }
        }
    }

    private fun removeLocationUpdates() {
        locationCallback?.let {
            fusedLocationClient.removeLocationUpdates(it)
            // Nulling the callback lets the next startTracking begin a new session.
            locationCallback = null
        }
    }

    private fun startTimer() {

        timer = object : CountDownTimer(LOCATION_UPDATE_TIME_LIMIT, INTERVAL_MS) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d(
                    TAG,
                    "$TAG.onTick: locations.size = ${locations.size} millisUntilFinished=${millisUntilFinished}"
                )
                // Ends early once three fixes exist, or after 3000 ms of the 10000 ms limit have
                // passed (millisUntilFinished at most 7000) if at least one fix exists.
                if (locations.size > 2 || (millisUntilFinished <= 7000L && locations.isNotEmpty())) {
                    takeBestLocationAndFinish()
                }
            }

            override fun onFinish() {
                Log.d(TAG, "$TAG.onFinish: ")
                // Unlike the tick path, nothing is saved to preferences here, and an empty list
                // gives the listener null.
                val locationWithMinTime = locations.minByOrNull { it.time }

                locationObtainedListener?.invoke(locationWithMinTime)

                release()
            }
        }.start()
    }

    private fun takeBestLocationAndFinish() {
        Log.d(TAG, "$TAG.takeBestLocationAndFinish: ")

        // The smallest accuracy value is the tightest radius; saving it lets calls within the next
        // 5000 ms reuse it.
        val locationWithMinAccuracy = locations.minByOrNull { it.accuracy }

        locationWithMinAccuracy?.also { preferences.setLatestObtainedLocation(it) }

        locationObtainedListener?.invoke(locations.minByOrNull { it.accuracy })

        // Cancelling the timer here keeps onFinish from reporting a second time.
        release()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun initLocationRequest() {
        // Updates every 200 ms, no faster than every 10 ms, delivered within 10 ms, at high
        // accuracy.
        locationRequest = LocationRequest.create().apply {
            interval = UPDATE_EVERY
            maxWaitTime = FASTEST_UPDATE_EVERY
            fastestInterval = FASTEST_UPDATE_EVERY
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun startLocationUpdates() {

        // Without fine location permission no updates are requested and the listener gets null at
        // once.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationCallback = null
            locationObtainedListener?.invoke(null)
            return
        }

        locationRequest?.let { locationRequestExec ->
            locationCallback?.let { locationCallbackExec ->
                fusedLocationClient.requestLocationUpdates(
                    locationRequestExec,
                    locationCallbackExec,
                    Looper.getMainLooper()
                )
            }
        }

        // Drops any timer left from an earlier session; startTracking starts a fresh one
        // afterwards.
        cancelTimer()

    }

    /**
     * Ends a session by clearing fixes, stopping the timer and unregistering updates; with no
     * session running only the list is cleared.
     */
    fun release() {
        locations.clear()
        cancelTimer()
        removeLocationUpdates()
    }

    companion object {
        private const val TAG = "CurrentLocationGetter"

        // Максимальный возраст сохранённой локации, при котором она ещё используется
        private const val ACCEPTABLE_TIMESPAN_FOR_LOCATION_DATA_MILLIS: Long = 5000L

        private const val UPDATE_EVERY: Long = 200 // 0.2 sec     // ВРЕМЯ МЕЖДУ ЗАПРОСАМИ ЛОКАЦИИ В МСЕКУНДАХ
        private const val FASTEST_UPDATE_EVERY: Long = 10 // 0.01 sec


        private const val LOCATION_UPDATE_TIME_LIMIT: Long =
            10000L // ВРЕМЯ В МИЛИСЕКУНДАХ, ОТВЕДЁННОЕ НА ПОЛУЧЕНИЕ ЛОКАЦИИ

        private const val INTERVAL_MS: Long = 250L // частота тиков таймера
    }
}

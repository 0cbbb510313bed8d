/*
 * Exposes fused location updates as LiveData. When an observer becomes active, it publishes the
 * last known location and starts periodic high-accuracy updates. When no active observers remain,
 * it removes the callback. One request in the companion object serves every instance.
 */
package com.jalberix.wiatag.presentation.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData(context: Context): LiveData<Location>()  {

    private var fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    companion object {
        // Asks for an update about every 5000 ms but accepts them as often as every 2500 ms, at
        // high accuracy.
        val locationRequest: LocationRequest = LocationRequest.create().apply {
            interval = 5000
            fastestInterval = 2500
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    /**
     * A batch can hold several locations, which are set in order, so observers end up holding the
     * last one in the batch.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            for (location in locationResult.locations) {
                this@LocationLiveData.value = location
            }
        }
    }

    /**
     * Removing the callback when the last observer goes inactive stops updates, and onActive
     * registers it again later.
     */
    override fun onInactive() {
        super.onInactive()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * The caller must already hold location permission, because the lint check for it is
     * suppressed here.
     */
    @SuppressLint("MissingPermission")
    override fun onActive() {
        super.onActive()
        // The cached last location, if there is one, is sent first so observers get a value before
        // the first update arrives.
        fusedLocationClient.lastLocation.addOnSuccessListener {
            if (it != null) value = it
        }
        startLocationUpdates()
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.myLooper()!!
        )
    }
}

package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.jalberix.wiatag.presentation.providers.LocationLiveData
import javax.inject.Inject

/** The device's own position for the map, from fused updates while the map observes it. */
class LivePositionViewModel @Inject constructor(app: Application) : AndroidViewModel(app) {
    val locationData: LiveData<Location> = LocationLiveData(app)
}

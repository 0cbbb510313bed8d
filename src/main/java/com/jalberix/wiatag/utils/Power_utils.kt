package com.jalberix.wiatag.utils

import android.content.Context
import android.os.PowerManager

/** Whether the app is exempt from battery optimisation (on the "white list"). */
val Context.isIgnoringBatteryOptimizations: Boolean
    get() = (getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

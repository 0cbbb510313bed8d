package com.jalberix.wiatag.presentation.providers

import android.content.Context

/** The application context, as ApplicationModule provides it to whoever needs resources. */
class ResourcesProvider(val context: Context)

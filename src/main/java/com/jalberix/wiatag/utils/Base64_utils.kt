package com.jalberix.wiatag.utils

import android.util.Base64

/** The UTF-8 text that base64 [encoded] holds, as deep links carry uid and pass. */
fun base64Decode(encoded: String): String = String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8)

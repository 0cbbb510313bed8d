package com.jalberix.wiatag.data.models

import android.net.Uri
import java.util.Date

/**
 * An image of the device's gallery, as the image widget lists it.
 */
data class MediaStoreImage(
    val id: Long,
    val displayName: String,
    val dateAdded: Date,
    val contentUri: Uri
)

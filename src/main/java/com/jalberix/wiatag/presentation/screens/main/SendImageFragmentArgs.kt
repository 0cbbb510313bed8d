/*
 * Holds the optional image Uri argument of the send image screen under the key "imageURI". It
 * converts that argument to and from a Bundle and a SavedStateHandle. The to- methods always write
 * the key, even when the value is null, and choose Parcelable or Serializable storage by checking
 * Uri's class. The from- methods read the key back, and a missing key yields null, the same as the
 * constructor default.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class SendImageFragmentArgs(
    val imageURI: Uri? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // android.net.Uri implements Parcelable, so this branch is the one taken. A null imageURI
        // is still stored, so the key is present with a null value.
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putParcelable("imageURI", this.imageURI as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
            result.putSerializable("imageURI", this.imageURI as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
            result.set("imageURI", this.imageURI as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
            result.set("imageURI", this.imageURI as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SendImageFragmentArgs {
            // Setting the class loader first lets the Bundle rebuild the parcelled Uri when it is
            // read below.
            bundle.classLoader = SendImageFragmentArgs::class.java.classLoader
            val __imageURI : Uri?
            if (bundle.containsKey("imageURI")) {
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                    Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    // A key that is present but holds null gives the same result as a missing key.
                    __imageURI = bundle.get("imageURI") as Uri?
                } else {
                    throw UnsupportedOperationException(Uri::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __imageURI = null
            }
            return SendImageFragmentArgs(__imageURI)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SendImageFragmentArgs {
            val __imageURI : Uri?
            if (savedStateHandle.contains("imageURI")) {
                if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
                    Serializable::class.java.isAssignableFrom(Uri::class.java)) {
                    __imageURI = savedStateHandle.get<Uri?>("imageURI")
                } else {
                    throw UnsupportedOperationException(Uri::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __imageURI = null
            }
            return SendImageFragmentArgs(__imageURI)
        }
    }
}

package com.jalberix.chat.images

import android.widget.ImageView

interface ImagesLoader {
    /** Shows the image at [url] (a web address or a file path) in [imageView]. */
    fun load(url: String, imageView: ImageView)
}

/*
 * Loads images with Glide, tied to the lifecycle of the image view's host.
 */
package com.jalberix.chat.images

import android.widget.ImageView
import com.bumptech.glide.Glide

class GlideImagesLoader : ImagesLoader {
    override fun load(url: String, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }
}

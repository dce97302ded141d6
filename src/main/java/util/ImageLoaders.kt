package util

import android.content.Context
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest

/** Loads images into views through the app's image loader (coil). */
class ImageLoaders private constructor(private val context: Context) {
    fun load(url: String, target: ImageView) {
        context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).target(target).build())
    }

    companion object {
        fun of(context: Context) = ImageLoaders(context)
    }
}

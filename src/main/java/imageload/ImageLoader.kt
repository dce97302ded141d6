package imageload

import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest

/** Loads an image from its address into an ImageView, telling the listener how it ended. */
object ImageLoader {
    fun load(imageView: ImageView, url: String, listener: ImageLoadListener) {
        val request = ImageRequest.Builder(imageView.context).data(url).target(imageView).allowHardware(false)
            .listener(
                onSuccess = { _, _ -> listener.onSuccess() },
                onError = { _, result -> listener.onError(result.throwable as? Exception ?: Exception(result.throwable)) },
            )
            .build()
        imageView.context.imageLoader.enqueue(request)
    }
}

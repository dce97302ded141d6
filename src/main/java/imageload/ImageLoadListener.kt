package imageload

/** Told how loading an image into a view ended. */
interface ImageLoadListener {
    fun onSuccess()

    fun onError(e: Exception?)
}

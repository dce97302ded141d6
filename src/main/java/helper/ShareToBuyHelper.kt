package helper

/** Tells the listener when a share-to-buy share has been made (the share sheet's answer). */
object ShareToBuyHelper {
    var listener: (() -> Unit)? = null
        private set

    fun setListener(listener: (() -> Unit)?) {
        this.listener = listener
    }
}

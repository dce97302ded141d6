package session

/** The cart's session: the screen told when the member's session changes (signed in or out). */
class ShoppingCartSession private constructor() {
    private var listener: ((Boolean) -> Unit)? = null

    fun setListener(listener: ((Boolean) -> Unit)?) {
        this.listener = listener
    }

    /** The member signed in (true) or out (false). */
    fun notifyChanged(signedIn: Boolean) {
        listener?.invoke(signedIn)
    }

    companion object {
        val instance = ShoppingCartSession()
    }
}

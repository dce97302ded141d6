package cartstate

/** Set by a screen that changed the cart; the cart page reloads on its next resume. */
object ShoppingCartReloadFlag {
    @JvmStatic
    var shouldReload: Boolean = false
}

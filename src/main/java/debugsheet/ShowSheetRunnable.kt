package debugsheet

import com.torlanix.module.shoppingcart.v2.debug.ShoppingCartDebugFragment

/** Expands the cart debug fragment's log sheet, once it is laid out. */
internal class ShowSheetRunnable(private val fragment: ShoppingCartDebugFragment) : Runnable {
    override fun run() {
        fragment.bottomSheetDialog?.expand()
    }
}

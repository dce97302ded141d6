package app.wallet.ui

import androidx.compose.runtime.Composer

/** Compose's Updater.set under a name Java can call (NodeUpdater): Java can't name its mangled set. */
object Updater {
    @JvmStatic
    fun <T, V> set_impl_2(composer: Composer, value: V, block: T.(V) -> Unit) =
        androidx.compose.runtime.Updater<T>(composer).set(value, block)
}

/*
 * A function object that takes a DebugLogView and subscribes an observer wrapping it to the log
 * LiveData, for as long as the fragment's view lifecycle lasts.
 */
package debug.log

import androidx.lifecycle.LiveData
import com.torlanix.module.shoppingcart.v2.debug.ShoppingCartDebugFragment

internal class LogViewObserverLambda(
    private val fragment: ShoppingCartDebugFragment,
    private val logData: LiveData<CharSequence>
) : (DebugLogView)
-> Unit {

    override fun invoke(debugView: DebugLogView) {
        logData.observe(fragment.viewLifecycleOwner, app.observer.LiveDataObserver(debugView))
    }
}

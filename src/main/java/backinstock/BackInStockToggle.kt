/*
 * Handles a back-in-stock tap. It sends a subscribe or cancel request for the sale page's first
 * SKU inside the view's lifecycle scope, then either reports the resulting state through Done or
 * shows the server's message in a toast.
 */
package backinstock

import android.view.View
import android.widget.Toast
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.torlanix.data.model.salepagev2info.SalePageWrapper
import core.IdManager
import kotlinx.coroutines.launch

/** The bottom button's back-in-stock tap: subscribes the member to (or cancels) the page's first SKU. */
object BackInStockToggle {
    fun interface Done {
        fun onSubscribed(subscribed: Boolean)
    }

    /**
     * Does nothing at all when the page has no SKU or the view tree has no lifecycle owner.
     */
    fun toggle(view: View, salePage: SalePageWrapper, subscribe: Boolean, done: Done) {
        val skuId = salePage.skuPropertySetList?.firstOrNull()?.SaleProductSKUId?.toString() ?: return
        val owner = view.findViewTreeLifecycleOwner() ?: return
        // lifecycleScope cancels this coroutine when its owner is destroyed, so a late answer
        // never reaches done.
        owner.lifecycleScope.launch {
            val answer = BackInStockRepository.setSubscribed(IdManager().memberCode, salePage.salePageId.toString(), skuId, subscribe)
            val ids = answer.data
            // Success needs "API0001" and a data list. The reported state is whether the returned
            // ids contain this SKU, not the requested flag. For example, data ["42"] with skuId
            // "42" reports true. A failed call has a null returnCode and falls to the toast.
            if (answer.returnCode == "API0001" && ids != null) done.onSubscribed(ids.contains(skuId))
            else Toast.makeText(view.context, answer.message.orEmpty(), Toast.LENGTH_LONG).show()
        }
    }
}

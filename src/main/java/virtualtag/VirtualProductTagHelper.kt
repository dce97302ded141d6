/*
 * Turns a virtual product's display type into its tag text by reading the Ticket or Voucher string
 * resource from the given context.
 */
package virtualtag

import android.content.Context
import app.wallet.ui.R
import com.torlanix.brivanor.v2.virtualproduct.VirtualProductDisplayType

object VirtualProductTagHelper {
    /** The tag of a virtual product: e-ticket or e-voucher. */
    fun getTagText(displayType: VirtualProductDisplayType, context: Context): String? = when (displayType) {
        VirtualProductDisplayType.Ticket -> context.getString(R.string.product_tag_virtual_ticket)
        VirtualProductDisplayType.Voucher -> context.getString(R.string.product_tag_virtual_voucher)
    }
}

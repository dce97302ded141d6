package share

import android.app.Activity
import android.content.Intent
import app.wallet.ui.R
import shop.ShopSettings

/** What the app shares, through the device's share sheet. */
sealed class ShareContent {
    abstract fun text(activity: Activity): String

    /** Opens the share sheet with the content's text and link. */
    suspend fun share(activity: Activity) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text(activity))
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.product_share_title)))
    }

    /** A sale page: its title and its link on the shop's site. */
    class SalePage(private val title: String?, private val salePageId: Int) : ShareContent() {
        override fun text(activity: Activity) = listOfNotNull(title, ShopSettings.getApiDomain() + "SalePage/Index/" + salePageId).joinToString("\n")
    }
}

/*
 * Listens for a card image load; success changes nothing, while failure swaps in a bundled
 * drawable.
 */
package switchcard

import android.widget.ImageView
import androidx.core.content.ContextCompat
import imageload.ImageLoadListener
import resources.R

class ImageLoadCallback(
    private val imageView: ImageView,
    private val host: SwitchCardHost
) : ImageLoadListener {
    override fun onSuccess() {
    }

    // Falls back to the default card image when loading fails
    override fun onError(e: Exception?) {
        // The context comes from the host's view, not from the image view itself.
        imageView.setImageDrawable(
            ContextCompat.getDrawable(host.view.getContext(), R.drawable.member_card_default)
        )
    }
}

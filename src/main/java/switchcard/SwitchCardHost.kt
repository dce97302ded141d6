package switchcard

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.wallet.ui.R
import com.torlanix.activity.NyBaseActionBarActivity
import com.torlanix.brivanor.v2.loyaltypoint.switchcard.SwitchCardBottomSheet
import imageload.ImageLoader

/** The member's card in use, with its image; Switch card lists the member's cards in a sheet to choose another. */
class SwitchCardHost : NyBaseActionBarActivity() {

    /** The screen's content. */
    lateinit var view: View
        private set

    val presenter = SwitchCardPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_card)
        view = findViewById(R.id.switch_card_root)
        findViewById<View>(R.id.switch_card_button).setOnClickListener {
            SwitchCardBottomSheet().also { sheet ->
                sheet.cards = presenter.cards
                sheet.onCardSelected = SwitchCardSelectAction(sheet, this)
            }.show(supportFragmentManager, SwitchCardBottomSheet.TAG)
        }
        presenter.showLoading(true)
        presenter.loadCards()
    }

    /** Shows the card in use (none for a member without cards), its image or else the default card. */
    fun showCard(card: MemberCard?) {
        presenter.showLoading(false)
        val image = findViewById<ImageView>(R.id.switch_card_image)
        findViewById<TextView>(R.id.switch_card_name).text = card?.name ?: getString(R.string.switch_card_none)
        if (card == null) ImageLoadCallback(image, this).onError(null) else ImageLoader.load(image, card.imageUrl, ImageLoadCallback(image, this))
    }

    fun showLoading(show: Boolean) {
        findViewById<ProgressBar>(R.id.switch_card_loading).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showMessage(message: String) {
        presenter.showLoading(false)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}

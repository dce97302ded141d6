package app.wallet.ui

import android.os.Bundle
import android.view.View
import com.garravio.sdk.wallet.CardFormFragment
import com.garravio.sdk.wallet.InstalmentType
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.OpenInstalmentFragment

/**
 * The buttons of the instalment application page: type 0 opens the card form in Instalment mode
 * for the card in the page's "param1" in this page's place (so the form's finish returns to the
 * page that opened this one), any other type goes back.
 */
internal class FragmentClickListener(
    private val fragment: OpenInstalmentFragment,
    private val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = fragment.requireActivity()
        when (type) {
            0 -> activity.navigateWithStrategy(
                CardFormFragment(),
                Bundle().apply {
                    putString("param1", fragment.arguments?.getString("param1"))
                    putString("param2", InstalmentType.Instalment.name)
                    putString("param3", fragment.walletViewModel.getCreditCardUrl())
                },
                NavigationMode.PopStackAndAdd,
                OpenInstalmentFragment::class.java.name
            )
            else -> activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}

/*
 * Shows a bottom sheet whose body is Compose content inside an inflated layout. setSheetData
 * stores the title, selected index, items and confirm callback in plain vars. These are not
 * Compose state, so it must be called before the view is composed, and later calls do not redraw
 * the sheet. sheetState is Compose state, so assigning a style recomposes the content. The
 * activity's CreditCardViewModel cardsState is observed for the view's lifetime.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import wallet.CardSwitchSheetContent
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.StyleResources
import app.wallet.ui.Toggleable
import app.wallet.ui.TypedObserver
import app.wallet.ui.WalletThemeColor

class CardSwitchBottomSheet : BottomSheetDialogFragment() {
    /**
     * This is the Lazy returned by activityViewModels, not a delegated property, so the view model
     * is resolved on the first read of value. It is shared with the hosting activity.
     */
    private val viewModel = activityViewModels<CreditCardViewModel>()
    val sheetState = mutableStateOf<WalletThemeColor?>(null)

    private var title: String? = null
    private var selectedIndex: Int? = null
    private var items: List<Toggleable<*>>? = null
    var onConfirm: ((Int) -> Unit)? = null

    fun setSheetData(
        title: String,
        selectedIndex: Int,
        items: List<Toggleable<*>>,
        onConfirm: (Int) -> Unit
    ) {
        this.title = title
        this.selectedIndex = selectedIndex
        this.items = items
        this.onConfirm = onConfirm
    }

    override fun getTheme(): Int {
        return StyleResources.CustomBottomSheetDialogFragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        val view = inflater.inflate(LayoutIds.bottom_sheet_card_switch, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // DisposeOnViewTreeLifecycleDestroyed disposes the composition with the fragment's view,
        // which can be destroyed while the fragment instance lives on.
        val viewCompose = view.findViewById<ComposeView>(IdRes.bottom_sheet_compose).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        viewCompose.setContent {
            val sheetStyle by sheetState
            CardSwitchSheetContent(
                0.7f,
                sheetStyle,
                title,
                selectedIndex,
                items,
                DismissCardSwitchAction(this@CardSwitchBottomSheet),
                DialogSelectionCallback(this@CardSwitchBottomSheet)
            )
        }

        // The observer is bound to viewLifecycleOwner, so observation stops when the view is
        // destroyed.
        viewModel.value.cardsState.observe(viewLifecycleOwner, TypedObserver(this))
    }


}

/*
 * Shows an instalment prompt screen with a toolbar, two buttons, a description and a banks label,
 * all driven by the activity-scoped CreditCardViewModel. cardsState updates the buttons and
 * description through UpdateDialogButtonsAction, and payState fills the banks label through
 * TextBinder. Both button clicks go to FragmentClickListener, which receives this fragment plus an
 * index that tells the two buttons apart.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.FragmentClickListener
import app.wallet.ui.R
import binders.TextBinder
import com.garravio.sdk.wallet.view.SimpleToolBar
import observers.UpdateDialogButtonsAction

internal class OpenInstalmentFragment : Fragment() {

    /**
     * Activity-scoped, so cardsState and payState are the same instances the add-card sheet
     * observes.
     */
    internal val walletViewModel by activityViewModels<CreditCardViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_open_instalment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val positiveButton = view.findViewById<TextView>(R.id.open_instalment_positive_btn)
        val negativeButton = view.findViewById<TextView>(R.id.open_instalment_negative_btn)
        val description = view.findViewById<TextView>(R.id.open_instalment_description)
        val banks = view.findViewById<TextView>(R.id.open_installment_banks)
        view.findViewById<SimpleToolBar>(R.id.open_instalment_toolbar).apply {
            setStartIcon(R.drawable.icon_common_back, requireContext().getColor(R.color.black_900)) {
                // Going through the activity's back dispatcher lets any registered back callbacks
                // run before the default back handling.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            setTitle(getString(R.string.open_instalment_title))
            setTitleColor(ContextCompat.getColor(requireContext(), R.color.black_900))
        }
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and re-added
        // cleanly when the view is recreated.
        walletViewModel.cardsState.observe(
            viewLifecycleOwner,
            UpdateDialogButtonsAction(
                positiveButton,
                negativeButton,
                description,
                this
            )
        )


        positiveButton.setOnClickListener(FragmentClickListener(this, 0))
        negativeButton.setOnClickListener(FragmentClickListener(this, 1))
        walletViewModel.payState.observe(viewLifecycleOwner, TextBinder(banks, 2))
    }
}

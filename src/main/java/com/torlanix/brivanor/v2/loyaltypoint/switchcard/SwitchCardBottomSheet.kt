package com.torlanix.brivanor.v2.loyaltypoint.switchcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.wallet.ui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import switchcard.MemberCard

/** The member's cards to choose from, the one in use checked; a tap hands the chosen card's code to onCardSelected. */
class SwitchCardBottomSheet : BottomSheetDialogFragment() {

    var cards: List<MemberCard> = emptyList()

    var onCardSelected: (String) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // the host sets the cards; a sheet the system brings back without them closes
        if (savedInstanceState != null) dismiss()
        val view = inflater.inflate(R.layout.bottom_sheet_switch_member_card, container, false)
        view.findViewById<ListView>(R.id.switch_card_list).apply {
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, cards.map { it.name })
            choiceMode = ListView.CHOICE_MODE_SINGLE
            cards.indexOfFirst { it.isSelected }.takeIf { it >= 0 }?.let { setItemChecked(it, true) }
            setOnItemClickListener { _, _, position, _ -> onCardSelected(cards[position].cardCode) }
        }
        return view
    }

    companion object {
        const val TAG = "SwitchCardBottomSheet"
    }
}

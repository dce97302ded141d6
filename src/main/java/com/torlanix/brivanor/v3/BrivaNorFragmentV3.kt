/*
 * Hosts the member zone by binding its view to a shared view model. The view model is built from
 * the fragment's context and filled once per fresh start. The member line, the trades line and the
 * LINE row follow member, tradesSummary and lineBindingRequired as they change. popupMessage
 * drives a popup that is shown once per message. ShopSettings and AppVersionHelper are set up
 * before super.onCreate and before the first refresh.
 */
package com.torlanix.brivanor.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.brivanor.CardEntryRequest
import app.brivanor.LineLoginListener
import app.brivanor.PopupDismissAction
import app.brivanor.ViewModelRefreshLambda
import app.wallet.ui.R
import com.torlanix.base.ui.component.LineLoginButton
import com.torlanix.brivanor.v3.dialog.NormalCustomPopup
import shop.ShopSettings
import util.AppVersionHelper

/**
 * The member zone: the signed-in member with their card and trades summary, and while their LINE
 * account is not bound, the LINE button to log in (a member with a full profile) or bind it.
 */
class BrivaNorFragmentV3 : Fragment() {

    /**
     * The view model is created lazily on first access and kept in the fragment's ViewModelStore,
     * so it outlives configuration changes. Because the factory calls requireContext(), first
     * access must come after the fragment is attached.
     */
    val viewModel: CardEntryRequest by viewModels { viewModelFactory { initializer { CardEntryRequest(requireContext()) } } }

    override fun onCreate(savedInstanceState: Bundle?) {
        ShopSettings.init(requireContext())
        AppVersionHelper.init(requireContext())
        super.onCreate(savedInstanceState)
        // The refresh runs only when there is no saved state. A view model kept across a
        // configuration change already holds its data and is not asked again.
        if (savedInstanceState == null) viewModel.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_briva_nor_v3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val loginButton = view.findViewById<LineLoginButton>(R.id.member_zone_line_login)
        loginButton.addLoginListener(LineLoginListener(this, loginButton))
        // A null member clears the text. A missing vipMember or card name is shown as an empty
        // string in member_zone_member.
        viewModel.member.observe(viewLifecycleOwner) { member ->
            view.findViewById<TextView>(R.id.member_zone_member).text =
                member?.let { getString(R.string.member_zone_member, it.vipMember?.name.orEmpty(), it.vipShopMemberCard?.name.orEmpty()) }
        }
        // The format string receives tradesCount, storeCount and totalAmount in that order. A null
        // summary clears the text.
        viewModel.tradesSummary.observe(viewLifecycleOwner) { summary ->
            view.findViewById<TextView>(R.id.member_zone_trades).text =
                summary?.let { getString(R.string.member_zone_trades, it.tradesCount, it.storeCount, it.totalAmount) }
        }
        // GONE rather than INVISIBLE, so the LINE row takes no space while no binding is needed.
        viewModel.lineBindingRequired.observe(viewLifecycleOwner) { required ->
            view.findViewById<View>(R.id.member_zone_line).visibility = if (required) View.VISIBLE else View.GONE
        }
        viewModel.popupMessage.observe(viewLifecycleOwner) { message ->
            if (message == null) return@observe
            // The value is cleared before the popup is shown. An observer attached after the view
            // is recreated then gets null and returns early, so the same message does not pop up
            // twice.
            viewModel.popupMessage.value = null
            // closing the popup shows the member zone anew
            NormalCustomPopup(requireContext(), message, ViewModelRefreshLambda(this)).apply { onButton = PopupDismissAction(this) }.show()
        }
    }
}

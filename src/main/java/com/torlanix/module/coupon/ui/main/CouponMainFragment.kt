/*
 * Builds the coupon page in code: a TabLayout with three fixed tabs above a text that names the
 * selected tab. Selection changes from the user update that text through a listener. Changes from
 * outside come through couponEvent, which receives a CouponEvent built from the "scheme" argument
 * once the view exists.
 */
package com.torlanix.module.coupon.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.observer.LiveDataObserver
import app.wallet.ui.R
import com.google.android.material.tabs.TabLayout
import couponscheme.CouponEvent
import couponscheme.CouponEventType

/**
 * The shop's coupon page: tabs for the coupon list, the member's coupons and their history. A link
 * to the page names the tab to stop at (argument "scheme"); LiveDataObserver (kind 3) selects it.
 */
class CouponMainFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mTabLayout: TabLayout
    /**
     * Holds the last event, which LiveData hands again to any observer attached later, such as the
     * one added when the view is rebuilt.
     */
    val couponEvent = MutableLiveData<CouponEvent?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mTabLayout = TabLayout(requireContext())
        // Tab positions 0, 1 and 2 follow the order of this list.
        listOf(R.string.coupon_tab_list, R.string.coupon_tab_mine, R.string.coupon_tab_history).forEach {
            mTabLayout.addTab(mTabLayout.newTab().setText(it))
        }
        val selected = TextView(requireContext()).apply { setPadding(48, 48, 48, 48) }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Only real selection changes update the text; reselecting the current tab leaves it
            // as it is.
            override fun onTabSelected(tab: TabLayout.Tab) { selected.text = getString(R.string.coupon_tab_shown, tab.text) }
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // The listener was added after the tabs, so it missed the automatic selection of the first
        // tab. The text is set here from selectedTabPosition, which is 0 at this point.
        selected.text = getString(R.string.coupon_tab_shown, mTabLayout.getTabAt(mTabLayout.selectedTabPosition)?.text)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(mTabLayout)
            addView(selected)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        couponEvent.observe(viewLifecycleOwner, LiveDataObserver(this))
        // Without a "scheme" argument no new event is posted, and the first tab stays selected
        // unless an earlier event changes it.
        arguments?.getString("scheme")?.let { couponEvent.value = CouponEvent(CouponEventType(it)) }
    }
}

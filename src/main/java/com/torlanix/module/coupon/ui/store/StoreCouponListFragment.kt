package com.torlanix.module.coupon.ui.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.observer.LiveDataObserver
import app.wallet.ui.R
import com.torlanix.data.model.php.PhpCouponFeedItem

/**
 * A store's coupons (argument "listType": 0 the coupons to take, filtered; 1 the feed as it is). The
 * list comes from the shop's web API; LiveDataObserver (kind 4) filters it and shows it.
 */
class StoreCouponListFragment : Fragment() {

    lateinit var viewModel: StoreCouponListViewModel
    val listType: Int get() = arguments?.getString("listType")?.toIntOrNull() ?: arguments?.getInt("listType") ?: 0
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        shop.ShopSettings.init(requireContext())
        viewModel = ViewModelProvider(this)[StoreCouponListViewModel::class.java]
        viewModel.couponList.observe(viewLifecycleOwner, LiveDataObserver(this))
        viewModel.load()
    }

    /** Shows one row per coupon, or says there are none. */
    fun showCoupons(coupons: List<PhpCouponFeedItem>) {
        list.removeAllViews()
        if (coupons.isEmpty()) list.addView(TextView(requireContext()).apply { text = getString(R.string.coupon_list_empty) })
        coupons.forEach { item ->
            list.addView(TextView(requireContext()).apply {
                text = item.coupon.name
                textSize = 18f
                setPadding(0, 16, 0, 16)
            })
        }
    }
}

package com.torlanix.module.promotion.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A page of the promotion list, under its tab: the tab's title (argument "title"). */
open class PromotionListPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { text = arguments?.getString("title"); setPadding(48, 48, 48, 48) }
}

/** The newest promotions. */
class PromotionDiscountNewestListFragment : PromotionListPageFragment()

/** The promotions coming to their end. */
class PromotionDiscountComingToEndListFragment : PromotionListPageFragment()

/** The promotions for the member's loyalty tier. */
class PromotionDiscountCrmLoyaltyFragment : PromotionListPageFragment()

/** The promotions of a region. */
class PromotionRegionDiscountListFragment : PromotionListPageFragment()

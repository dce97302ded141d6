package com.torlanix.px.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.observer.LiveDataObserver
import app.wallet.ui.R
import com.torlanix.module.promotion.ui.list.PromotionListPageFragment
import shoptype.ShopType

/**
 * The px brand's shop page: holds the page of the shop type chosen (LiveDataObserver, kind 21).
 * Arguments: "shopType" (its value), "locked" (the page stays as it is), "skipFirst" (the first
 * type given is the one already shown).
 */
class PxShopMainFragment : Fragment() {
    var isLocked = false
    var skipNextShopType = false
    val shopType = MutableLiveData<ShopType?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.px_shop_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isLocked = arguments?.getBoolean("locked") ?: false
        skipNextShopType = arguments?.getBoolean("skipFirst") ?: false
        shopType.observe(viewLifecycleOwner, LiveDataObserver(this))
        arguments?.getString("shopType")?.let { shopType.value = ShopType.of(it.toIntOrNull()) }
    }

    /** The page of [shopType]. */
    fun createShopFragment(shopType: ShopType): Fragment {
        val title = getString(R.string.px_shop_page, shopType.name)
        return PromotionListPageFragment().apply { arguments = Bundle().apply { putString("title", title) } }
    }

    fun showShopFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().replace(R.id.px_shop_container, fragment).commit()
    }
}

package com.torlanix.cms.views.buyagain

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.observer.LiveDataObserver
import buyagain.CmsBuyAgainEvent

/**
 * The shop page's "buy again" card: the products of the member's past orders; a tap on one is
 * tracked (LiveDataObserver, kind 2) under the page item's name.
 */
class CmsBuyAgainProductCardComponentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var pageStructureItemOption = PageStructureItemOption("")
    val clickEvent = MutableLiveData<CmsBuyAgainEvent>()

    init {
        orientation = VERTICAL
    }

    /** Shows the products, each as (title, row type, order id). */
    fun setProducts(products: List<Triple<String, Int, String?>>) {
        removeAllViews()
        products.forEach { (title, type, transactionId) ->
            addView(TextView(context).apply {
                text = title
                setPadding(16, 24, 16, 24)
                setOnClickListener { clickEvent.value = CmsBuyAgainEvent(CmsBuyAgainEvent.LifeCycleRowType(type, transactionId)) }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewTreeLifecycleOwner()?.let { clickEvent.observe(it, LiveDataObserver(this)) }
    }

    /** The page item this card stands for. */
    class PageStructureItemOption(val name: String)
}

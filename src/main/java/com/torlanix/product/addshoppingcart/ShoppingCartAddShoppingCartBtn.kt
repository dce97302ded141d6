package com.torlanix.product.addshoppingcart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import app.wallet.ui.R

/** The cart mode's bottom button: adding to the cart always goes through the SKU dialog. */
class ShoppingCartAddShoppingCartBtn(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    interface OnAddShoppingCartListener {
        fun onAddShoppingCart()
    }

    /** The page that shows the SKU dialog. */
    interface SkuDialogHost {
        fun showSkuDialog()
    }

    init {
        setText(R.string.product_add_to_cart)
        gravity = Gravity.CENTER
        minHeight = (48 * resources.displayMetrics.density).toInt()
        setTextColor(Color.WHITE)
        setBackgroundColor(context.getColor(R.color.product_theme_color))
    }

    fun setOnAddShoppingCartListener(listener: OnAddShoppingCartListener) {
        setOnClickListener { listener.onAddShoppingCart() }
    }
}

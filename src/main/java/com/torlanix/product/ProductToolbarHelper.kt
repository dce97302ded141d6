/*
 * Installs the toolbar as the activity's action bar and puts the title view, centred, in place of
 * the text title. It also wires the navigation tap. setAlpha then fades the white background, the
 * title image and the menu together.
 */
package com.torlanix.product

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import toolbarmenu.ProductToolbarMenu
import util.ImageLoaders

/**
 * The product page's toolbar: the activity's action bar, the product's image as its title view
 * (centred), and a background, title and menu that fade in together (setAlpha).
 */
class ProductToolbarHelper(
    val activity: AppCompatActivity,
    val toolbar: Toolbar,
    val titleView: ImageView,
    isShoppingCart: Boolean,
    navigationClick: View.OnClickListener,
) {
    lateinit var menu: ProductToolbarMenu

    /**
     * The toolbar must be set as the support action bar before supportActionBar can be configured.
     */
    init {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(true)
            setCustomView(titleView, ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        toolbar.setNavigationOnClickListener(navigationClick)
    }

    fun setAlpha(alpha: Float) {
        // Alpha from 0 to 1 maps to 0 to 255 on a white background; for example, 0.5 gives 127
        // after truncation.
        toolbar.setBackgroundColor(Color.argb((alpha * 255).toInt(), 255, 255, 255))
        titleView.alpha = alpha
        // menu is lateinit and assigned later, so it is skipped until then instead of throwing.
        if (::menu.isInitialized) menu.setAlpha(alpha)
    }

    fun setProductImage(loader: ImageLoaders, url: String) {
        loader.load(url, titleView)
    }
}

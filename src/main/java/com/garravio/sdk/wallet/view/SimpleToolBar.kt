/*
 * A toolbar view that inflates its own layout into itself and offers setters for a start icon, a
 * title, an end icon and a text entry at the end. Each setter that fills a slot also makes that
 * slot visible, so slots keep the visibility the layout gives them until they are set up. The tint
 * setters act on whatever drawable the icon already holds, so they only have an effect after an
 * icon is present.
 */
package com.garravio.sdk.wallet.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import kotlin.jvm.JvmOverloads

internal class SimpleToolBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    /**
     * Lazy lookup matters because these properties are declared before init; eager findViewById
     * calls would run before the layout has been inflated.
     */
    private val startIconView: ImageView by lazy { findViewById(IdRes.start_icon) }
    private val endIconView: ImageView by lazy { findViewById(IdRes.end_icon) }
    private val endEntryView: TextView by lazy { findViewById(IdRes.end_entry) }
    private val titleView: TextView by lazy { findViewById(IdRes.title) }

    init {
        inflate(context, LayoutIds.toolbar_simple, this)
    }

    fun setEndEntryColor(@ColorInt color: Int) = endEntryView.setTextColor(color)

    fun setEndIcon(@DrawableRes icon: Int, @ColorInt color: Int?, callback: () -> Unit) {
        endIconView.setImageDrawable(AppCompatResources.getDrawable(context, icon))
        color?.let {
            // The tint goes on the drawable that was just set; a null color leaves the icon as it
            // was loaded.
            DrawableCompat.setTint(endIconView.drawable, it)
        }
        // Each call replaces any earlier click listener on this icon.
        endIconView.setOnClickListener { callback() }
        endIconView.visibility = VISIBLE
    }

    fun setEndEntry(entry: String, @ColorInt color: Int, callback: () -> Unit) {
        endEntryView.text = entry
        endEntryView.setTextColor(color)
        endEntryView.setOnClickListener { callback() }
        endEntryView.visibility = VISIBLE
    }

    fun setEndIconTint(@ColorInt color: Int) {
        // This works on the icon's current drawable, for example the one set by setEndIcon, and
        // does not load a new one.
        DrawableCompat.setTint(endIconView.drawable, color)
    }

    fun setStartIcon(@DrawableRes icon: Int, @ColorInt color: Int?, callback: () -> Unit) {
        startIconView.setImageDrawable(AppCompatResources.getDrawable(context, icon))
        color?.let {
            DrawableCompat.setTint(startIconView.drawable, it)
        }
        startIconView.setOnClickListener { callback() }
        startIconView.visibility = VISIBLE
    }

    fun setStartIconTint(@ColorInt color: Int) {
        DrawableCompat.setTint(startIconView.drawable, color)
    }

    fun setTitle(title: String) {
        titleView.text = title
        // Setting a title also shows the title view.
        titleView.visibility = VISIBLE
    }

    fun setTitleColor(@ColorInt color: Int) = titleView.setTextColor(color)

    companion object {
        const val DEFAULT_STYLE = 0
    }
}

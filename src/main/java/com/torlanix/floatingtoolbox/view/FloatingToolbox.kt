package com.torlanix.floatingtoolbox.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The floating toolbox over a page (its tools are added by the screens that use it). */
class FloatingToolbox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

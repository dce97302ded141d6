/*
 * Shows a debug log view inside a bottom sheet that cannot be hidden, and lays that sheet over the
 * host activity's whole content area. Each onCreateView call builds a fresh sheet and log view,
 * runs viewInitializer on the log view, and stores the sheet in bottomSheetDialog. onStart and
 * onDestroyView then use that stored sheet to show it or to detach it.
 */
package com.torlanix.module.shoppingcart.v2.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.torlanix.base.views.custom.NyBottomSheetDialog
import debug.log.DebugLogView
import debugsheet.ShowSheetRunnable

@StabilityInferred(parameters = 0)
internal class ShoppingCartDebugFragment : Fragment() {
    /**
     * Stays null until onCreateView first runs, so onStart and onDestroyView do nothing before
     * then; nothing here clears it after the view is destroyed.
     */
    var bottomSheetDialog: NyBottomSheetDialog? = null
    /**
     * Runs once on each newly built DebugLogView, so it must be set before onCreateView; setting
     * it later does not touch a log view that already exists.
     */
    var viewInitializer: ((DebugLogView) -> Unit)? = null

    /** The cart's name for viewInitializer. */
    var logBinder: ((DebugLogView) -> Unit)?
        get() = viewInitializer
        set(value) {
            viewInitializer = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return NyBottomSheetDialog(inflater.context).also { dialog ->
            dialog.setContentView(
                DebugLogView(inflater.context).also {
                    // A null initializer leaves the log view as its constructor built it.
                    viewInitializer?.invoke(it)
                }
            )
            bottomSheetDialog = dialog
            dialog.peekHeight = 40
            dialog.setHideable(false)
            // The sheet is added over the activity's content with MATCH_PARENT width and height,
            // beyond being returned as the fragment's view.
            activity?.addContentView(dialog, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Returns early if no view was ever created.
        val bsDialog = bottomSheetDialog ?: return

        val parent = bsDialog.parent
        // Detaching here keeps a sheet from an earlier view from staying in the activity's content
        // when onCreateView later adds a new one.
        if (parent is ViewGroup) {
            parent.removeView(bsDialog)
        }
    }

    override fun onStart() {
        super.onStart()
        // Comparing with false skips the post when there is no sheet yet; posting runs the show
        // step later on the sheet's UI message queue.
        if (bottomSheetDialog?.isExpanded() == false) {
            bottomSheetDialog?.post(ShowSheetRunnable(this))
        }
    }
}

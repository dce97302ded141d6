/*
 * Callback that, when invoked, removes the held view from layout by setting it GONE.
 */
package app.wallet.ui

import android.view.View

class HideViewAction(private val view: View) : Function0<Unit> {
    override fun invoke() {
        view.visibility = View.GONE
    }
}

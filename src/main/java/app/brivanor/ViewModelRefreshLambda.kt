/*
 * A no-argument callback that calls refresh on whatever view model the fragment holds at the
 * moment it is invoked.
 */
package app.brivanor

import com.torlanix.brivanor.v3.BrivaNorFragmentV3

class ViewModelRefreshLambda(
    private val fragment: BrivaNorFragmentV3,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.refresh()
    }
}

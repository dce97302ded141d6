/*
 * Lazily supplies what a fragment's view models need, picked by kind; the result is typed Any, so
 * callers must cast it.
 */
package app.wallet.ui

import androidx.fragment.app.Fragment
import factories.ArgsViewModelFactory

// kind 0 supplies the activity's ViewModelStore, any other kind a view model factory
internal class FragmentProvider(private val fragment: Fragment, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // requireActivity throws if the fragment is not attached, so invoke this only
                // while it is attached.
                fragment.requireActivity().viewModelStore
            }

            else -> {
                val walletInfo =
                    fragment.requireActivity().intent.readArgs()
                val repo =
                    fragment.requireContext().createRepository()
                ArgsViewModelFactory(
                    walletInfo,
                    repo
                )
            }
        }
    }
}

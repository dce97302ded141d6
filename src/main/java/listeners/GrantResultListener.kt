package listeners

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.garravio.sdk.wallet.PayOfflineFragment

/**
 * Takes the grant that passcode entry returns under "get.grant.result" and makes a new pay code
 * with it; a result without a grant changes nothing.
 */
class GrantResultListener(private val fragment: PayOfflineFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        result.getString("get.grant.result")?.let { grant ->
            val viewModel = fragment.offlineViewModel
            viewModel.grantToken = grant
            viewModel.updatePageState()
        }
    }
}

/*
 * Shows the shop's offline payment info as a titled, scrolling list, with a spinner while a fetch
 * runs. The fragment builds its view model with a repo and asks it to fetch only on a fresh start.
 * The Compose content observes the view model's list and loading state, and Row draws each
 * PaymentDeclarationItem as a spacer, an image row or a value row. Whatever list the view model
 * publishes is shown as it stands.
 */
package payment.declaration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.wallet.ui.R
import coil.compose.AsyncImage
import shop.ShopSettings

/** The offline payment declaration's screen: the shop's payment info for offline payments, fetched as it opens, as a list. */
class OfflinePaymentDeclarationFragment : Fragment() {

    /**
     * viewModels scopes the view model to the fragment, so a rotation keeps the same instance and
     * its list. The factory is needed because the view model takes its repo as a constructor
     * argument.
     */
    internal val viewModel: OfflinePaymentDeclarationViewModel by viewModels {
        viewModelFactory { initializer { OfflinePaymentDeclarationViewModel(OfflinePaymentDeclarationRepo()) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before the fetch below, so ShopSettings is initialised by the time the view
        // model's first fetch starts.
        ShopSettings.init(requireContext())
        super.onCreate(savedInstanceState)
        // The fetch runs only when there is no saved state, so a recreated fragment does not start
        // a second fetch. showError = true is passed only on this first fetch.
        if (savedInstanceState == null) viewModel.fetch(showError = true)
    }

    /**
     * The view is a ComposeView rather than an inflated layout. Its content is set once here and
     * recomposes whenever the observed LiveData change.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme {
                    // Until the LiveData give a value, the list is empty and loading is false, so
                    // the screen starts with just the title.
                    val items by viewModel.paymentList.observeAsState(emptyList())
                    val loading by viewModel.loading.observeAsState(false)
                    Column {
                        Text(stringResource(R.string.payment_declaration_title), style = MaterialTheme.typography.h6, modifier = Modifier.padding(16.dp))
                        // The spinner sits centred between the title and the list, and only while
                        // loading is true.
                        if (loading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(8.dp))
                        // Each item becomes one Row, so the items' order is the order the view
                        // model gives.
                        LazyColumn { items(items) { Row(it) } }
                    }
                }
            }
        }
}

/**
 * The when is the function's value and covers every subclass of the sealed class, so adding a new
 * item kind fails to compile until it is handled here.
 */
@Composable
private fun Row(item: PaymentDeclarationItem) = when (item) {
    is PaymentDeclarationItem.EmptyItem -> Spacer(Modifier.height(8.dp))
    is PaymentDeclarationItem.ImageItem -> Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // This title uses the same style and padding as a value row's title, so both kinds of row
        // line up.
        Text(item.title, style = MaterialTheme.typography.subtitle2, modifier = Modifier.padding(top = 12.dp, bottom = 4.dp))
        // a grey square stands where the image can't be loaded
        AsyncImage(item.url, item.title, Modifier.size(160.dp).padding(bottom = 12.dp),
            placeholder = ColorPainter(Color.LightGray), error = ColorPainter(Color.LightGray))
        // The divider comes from the item's flag, so the code that builds the list decides which
        // rows are separated.
        if (item.divider) Divider()
    }
    is PaymentDeclarationItem.ValueItem -> Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(item.title, style = MaterialTheme.typography.subtitle2, modifier = Modifier.padding(top = 12.dp, bottom = 4.dp))
        Text(item.value, modifier = Modifier.padding(bottom = 12.dp))
        if (item.divider) Divider()
    }
}

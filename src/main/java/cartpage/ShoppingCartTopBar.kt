package cartpage

import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import navigation.NavigationIcon
import shoppingcart.R

/** The cart's top bar: its navigation (back, close or none), the page's title and the debug log button. */
@Composable
fun ShoppingCartTopBar(icon: NavigationIcon, title: String, onNavigationClick: () -> Unit, onDebugClick: () -> Unit) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = when (icon) {
            NavigationIcon.Nothing -> null
            NavigationIcon.Back -> ({ TextButton(onClick = onNavigationClick, colors = onBar()) { Text(stringResource(R.string.shoppingcart_back)) } })
            NavigationIcon.Close -> ({ TextButton(onClick = onNavigationClick, colors = onBar()) { Text(stringResource(R.string.shoppingcart_close)) } })
        },
        actions = { TextButton(onClick = onDebugClick, colors = onBar()) { Text(stringResource(R.string.shoppingcart_debug_log)) } },
    )
}

/** Bar buttons in the bar's own text colour. */
@Composable
private fun onBar() = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.onPrimary)

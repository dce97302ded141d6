/*
 * Shows a card's image, loaded asynchronously from its URL by Coil, at a fixed height with a click
 * handler. The default member-card drawable appears while the image loads and again if loading
 * fails.
 */
package app.wallet.ui

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage

@Composable
internal fun CardImageComposable(state: StoredValueCardDataItem, height: Dp, onClick: () -> Unit) {
	val model = state.imageUrl
	val heightModifier = Modifier.height(height)
	// Remembered per onClick, so the wrapper keeps the same identity across recompositions until
	// the callback changes.
	val action = remember(onClick) { { onClick() } }
	val clickableModifier = heightModifier.clickableModifier(
		onClick = action,
	)
	val painter = painterResource(DrawableIds.member_card_default)
	AsyncImage(
		model = model,
		contentDescription = "",
		modifier = clickableModifier,
		placeholder = painterResource(DrawableIds.member_card_default),
		error = painter,
		contentScale = ContentScale.FillHeight,
	)
}

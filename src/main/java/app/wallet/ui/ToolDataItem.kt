/*
 * Pairs a drawable int and a title id with the ManageAction type of a tool entry.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ManageAction

data class ToolDataItem(
    val drawableInt: Int,
    val titleId: Int,
    val type: ManageAction
)

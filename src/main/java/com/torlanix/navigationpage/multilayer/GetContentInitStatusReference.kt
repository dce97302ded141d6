/*
 * Works as a no-argument function bound to a ContentViewModel and picks the first-visible status
 * that the content list starts with. It counts the rows of the current content state and reuses
 * the pending saved status only if that status still fits. Otherwise it falls back to (0, 0). Each
 * call consumes the pending status.
 */
package com.torlanix.navigationpage.multilayer

import models.ContentState
import newsidebar.FirstVisibleSidebarStatus
import navigation.sidebar.ContentViewModel
import kotlin.jvm.functions.Function0

internal class GetContentInitStatusReference(
    receiver: Any,
) : FunctionReferenceImpl(
    0,
    receiver,
    ContentViewModel::class.java,
    "getContentInitStatus",
    "getContentInitStatus()Lcom/torlanix/sidebar/newsidebar/FirstVisibleSidebarStatus;",
    0,
),
    Function0<FirstVisibleSidebarStatus> {
    override fun invoke(): FirstVisibleSidebarStatus {
        val viewModel = receiver as ContentViewModel
        val content = viewModel.contentState.value
        val size = when (content) {
            is ContentState.Items -> content.items.size
            is ContentState.Grouped -> {
                val extraItems = viewModel.repository.getExtraItems(content.key)
                // When extra items exist, they add two rows beyond their own count. For example, 5
                // entries and 3 extra items give 5 + 3 + 2 = 10 rows, while no extra items give 5.
                val extraCount = if (extraItems.isNullOrEmpty()) 0 else extraItems.size + 2
                content.entries.size + extraCount
            }
            else -> 0
        }
        val savedStatus = viewModel.pendingStatus
        // The saved status is only reused while its position still lies within the content
        val status = if (savedStatus != null && savedStatus.position in 1 until size) {
            savedStatus.copy()
        } else {
            FirstVisibleSidebarStatus(0, 0)
        }
        // Cleared on every call, even when the saved status was rejected, so the same status is
        // never applied twice.
        viewModel.pendingStatus = null
        return status
    }
}

/*
 * Works as a two-argument function bound to a ContentViewModel and handles a tapped content item.
 * It stores the item's analytics info, then writes the item's action to the matching event holder.
 * Custom actions also raise a flag event, and the referee type starts loading referee info in a
 * coroutine.
 */
package com.torlanix.navigationpage.multilayer

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import models.SidebarAction
import models.SidebarActionType
import models.SidebarItemAnalyticsInfo
import navigation.sidebar.ContentViewModel
import kotlin.jvm.functions.Function2

internal class SelectContentItemReference(
    receiver: Any,
) : FunctionReferenceImpl(
    2,
    receiver,
    ContentViewModel::class.java,
    "selectContentItem",
    "selectContentItem(Lcom/torlanix/navigationpage/models/SidebarAction;Lcom/torlanix/navigationpage/models/SidebarItemAnalyticsInfo;)V",
    0,
),
    Function2<SidebarAction, SidebarItemAnalyticsInfo, Unit> {
    override fun invoke(p1: SidebarAction, p2: SidebarItemAnalyticsInfo) {
        val viewModel = receiver as ContentViewModel
        // Set before any event value changes, so the analytics info is already current when an
        // event fires.
        viewModel.analyticsInfo.value = p2
        when (p1) {
            is SidebarAction.Link -> viewModel.linkEvent.value = p1.link
            is SidebarAction.Route -> viewModel.routeEvent.value = p1.destination.createRoute.invoke()
            is SidebarAction.Page -> viewModel.pageEvent.value = p1.page
            is SidebarAction.Custom -> {
                val type = p1.type
                viewModel.customActionEvent.value = true
                // Every custom type raises the flag, but only Referee starts a load.
                when (type) {
                    // Launched in viewModelScope, so the load is cancelled when the view model is
                    // cleared.
                    SidebarActionType.Referee -> viewModel.viewModelScope.launch {
                        viewModel.loadRefereeInfo(true)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }
}

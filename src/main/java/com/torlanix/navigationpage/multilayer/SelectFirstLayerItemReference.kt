/*
 * Works as a one-argument function bound to a FirstLayerViewModel and handles selecting a
 * first-layer item. It marks the item as selected, writes the item's content to the repository's
 * shared content state and publishes its title. Then it dispatches the item's action the same way
 * SelectContentItemReference does.
 */
package com.torlanix.navigationpage.multilayer

import androidx.lifecycle.viewModelScope
import firstlayer.FirstLayerItem
import kotlinx.coroutines.launch
import models.SidebarAction
import models.SidebarActionType
import navigation.sidebar.FirstLayerViewModel
import kotlin.jvm.functions.Function1

internal class SelectFirstLayerItemReference(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    FirstLayerViewModel::class.java,
    "selectFirstLayerItem",
    "selectFirstLayerItem(Lcom/torlanix/navigationpage/models/firstlayer/FirstLayerItem\$NormalItem;)V",
    0,
),
    Function1<FirstLayerItem.NormalItem, Unit> {
    override fun invoke(p1: FirstLayerItem.NormalItem) {
        val viewModel = receiver as FirstLayerViewModel
        val state = viewModel.firstLayerState.value
        // The state may be null, and then null items are passed on with the chosen item.
        viewModel.updateSelectedItem(state?.items, p1)
        // The content and title are updated before the action is dispatched, so they already match
        // the item when an event fires.
        viewModel.repository.contentState.value = p1.content
        viewModel.selectedTitle.value = p1.title
        when (val action = p1.action) {
            is SidebarAction.Route -> viewModel.routeEvent.value = action.destination.createRoute.invoke()
            is SidebarAction.Link -> viewModel.linkEvent.value = action.link
            is SidebarAction.Page -> viewModel.pageEvent.value = action.page
            is SidebarAction.Custom -> {
                // Raised for every custom type; only Referee also loads referee info, in a
                // coroutine tied to viewModelScope.
                viewModel.customActionEvent.value = true
                when (action.type) {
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

/*
 * Works as a one-argument function bound to a FirstLayerViewModel and stores the given
 * first-visible status in the repository's status store, replacing the previous value.
 */
package com.torlanix.navigationpage.multilayer

import newsidebar.FirstVisibleSidebarStatus
import navigation.sidebar.FirstLayerViewModel
import kotlin.jvm.functions.Function1

class SetFirstLayerFirstVisibleStatusReference(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    FirstLayerViewModel::class.java,
    "setFirstLayerFirstVisibleStatus",
    "setFirstLayerFirstVisibleStatus(Lcom/torlanix/sidebar/newsidebar/FirstVisibleSidebarStatus;)V",
    0,
),
    Function1<FirstVisibleSidebarStatus, Unit> {
    /**
     * The status is stored as given, with no copy and no range check; a receiver of another type
     * fails the cast.
     */
    override fun invoke(p1: FirstVisibleSidebarStatus) {
        (receiver as FirstLayerViewModel).repository.statusStore.firstLayerFirstVisibleStatus = p1
    }
}

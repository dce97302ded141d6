/*
 * Works as a one-argument function bound to a ContentViewModel and stores the given first-visible
 * status in the repository's status store, replacing the previous value.
 */
package com.torlanix.navigationpage.multilayer

import newsidebar.FirstVisibleSidebarStatus
import navigation.sidebar.ContentViewModel
import kotlin.jvm.functions.Function1

internal class SetContentFirstVisibleStatusReference(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    ContentViewModel::class.java,
    "setContentFirstVisibleStatus",
    "setContentFirstVisibleStatus(Lcom/torlanix/sidebar/newsidebar/FirstVisibleSidebarStatus;)V",
    0,
),
    Function1<FirstVisibleSidebarStatus, Unit> {
    /**
     * The status is stored as given, with no copy and no range check; a receiver of another type
     * fails the cast.
     */
    override fun invoke(p1: FirstVisibleSidebarStatus) {
        (receiver as ContentViewModel).repository.statusStore.contentFirstVisibleStatus = p1
    }
}

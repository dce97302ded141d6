package navigation.sidebar

import androidx.lifecycle.MutableLiveData
import firstlayer.FirstLayerItem
import firstlayer.FirstLayerState

/** The navigation page's first layer: its rows, the selected one and its title. */
class FirstLayerViewModel(repository: SidebarRepository = SidebarRepository()) : SidebarEventViewModel(repository) {
    val firstLayerState = MutableLiveData<FirstLayerState?>()
    val selectedTitle = MutableLiveData<String?>()

    fun setItems(items: List<FirstLayerItem>) {
        firstLayerState.value = FirstLayerState(items)
    }

    /** Marks [item] selected among [items]; no rows, no state. */
    fun updateSelectedItem(items: List<FirstLayerItem>?, item: FirstLayerItem.NormalItem) {
        firstLayerState.value = items?.let { FirstLayerState(it, item) }
    }
}

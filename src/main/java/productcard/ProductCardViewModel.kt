package productcard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.observer.LiveDataObserver
import productstate.ProductCardState

/**
 * A product card's state: each card state set is given its click listener (LiveDataObserver, kind
 * 1); a tap asks for the card's sale page (openSalePage), which its screen opens.
 */
class ProductCardViewModel : ViewModel() {
    val cardState = MutableLiveData<ProductCardState>()
    val salePageToOpen = MutableLiveData<Long?>()
    private val observer = LiveDataObserver(this)

    init {
        cardState.observeForever(observer)
    }

    fun openSalePage(salePageId: Long) {
        salePageToOpen.value = salePageId
    }

    override fun onCleared() = cardState.removeObserver(observer)
}

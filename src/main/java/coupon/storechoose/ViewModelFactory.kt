/*
 * Builds CouponStoreChooseViewModel for a ViewModelProvider, giving each new instance a
 * CouponRepository for the factory's coupon id; a request for any other class throws
 * IllegalArgumentException.
 */
package coupon.storechoose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for creating CouponStoreChooseViewModel
 */
class ViewModelFactory(
    private val couponId: Long
) : ViewModelProvider.Factory {
    
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel.
        if (modelClass.isAssignableFrom(CouponStoreChooseViewModel::class.java)) {
            val repository = CouponRepository(couponId)
            return CouponStoreChooseViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    }
}

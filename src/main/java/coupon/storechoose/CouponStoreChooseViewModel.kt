/*
 * Loads a coupon's store locations through the repository, splits them into stores with stock and
 * stores without, and exposes both as Compose state for a store picker. fetchLocations keeps the
 * unfiltered lists in allLocations and allNearbyLocations. filterLocations narrows those lists by
 * keyword into the visible states, and submitCoupon looks a code up in them, so both need a
 * completed fetch to work on. The chosen store goes to SubmitCouponCoroutine, which calls the
 * collect API and maps the return code to a SubmitResult. Both paths show the spinner in uiState
 * while their coroutine runs on viewModelScope.
 */
package coupon.storechoose

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.data.model.ecoupon.v2.CouponAvailableLocation
import kotlinx.coroutines.launch

class CouponStoreChooseViewModel(
    private val repository: CouponRepository
) : ViewModel() {

    // UI State
    private val mutableUiState = mutableStateOf(UiState(true, true))
    val uiState: State<UiState> = mutableUiState
    
    // Data
    private val mutableLocations = mutableStateOf<List<StoreLocation>>(emptyList())
    val locations: State<List<StoreLocation>> = mutableLocations
    
    /**
     * Holds the zero-stock stores, filled from noStockLocations in fetchLocations.
     */
    private val mutableNearbyLocations = mutableStateOf<List<StoreLocation>>(emptyList())
    val nearbyLocations: State<List<StoreLocation>> = mutableNearbyLocations

    // Loading state
    internal val mutableLoading = mutableStateOf(false)
    val loading: State<Boolean> = mutableLoading
    
    // Submit result
    internal val mutableSubmitState = mutableStateOf<SubmitResult>(SubmitResult.Idle)
    val submitState: State<SubmitResult> = mutableSubmitState
    
    // Search keyword
    internal var searchKeyword = ""
    
    // All locations (unfiltered)
    internal var allLocations = listOf<StoreLocation>()
    private var allNearbyLocations = listOf<StoreLocation>()

    fun fetchLocations() {
        val availableLocations = ArrayList<StoreLocation>()
        val noStockLocations = ArrayList<StoreLocation>()
        // The spinner and empty view are shown together; the finally block hides the spinner once
        // loading ends, and the empty view unless no store came back.
        mutableUiState.value = UiState(isProgressBarVisible = true, isEmptyViewVisible = true)
        viewModelScope.launch {
            try {
                searchKeyword = ""
                
                // repository.getAvailableLocations is already a suspend function
                val apiLocations = repository.getAvailableLocations()

                // Sort locations by latitude (reverse order, matching LatitudeComparator)
                val sortedLocations = apiLocations.sortedWith(LatitudeComparator())

                sortedLocations.forEach { location ->
                    val storeLocation = StoreLocation(
                        locationId = location.locationId ?: 0,
                        displayName = "${location.cityName} / ${location.locationName}",
                        locationName = location.locationName.orEmpty(),
                        address = location.address.orEmpty(),
                        locationCode = location.locationCode.orEmpty(),
                        isNotify = (location.qty ?: 0) > 0,
                        isSchedule = false
                    )

                    if ((location.qty ?: 0) > 0) {
                        availableLocations.add(storeLocation)
                    } else {
                        noStockLocations.add(storeLocation)
                    }
                }

                allLocations = availableLocations
                allNearbyLocations = noStockLocations
                mutableLocations.value = availableLocations
                mutableNearbyLocations.value = noStockLocations
            } catch (e: Throwable) {
                CrashReporter.logException(e)
                allLocations = emptyList()
                allNearbyLocations = emptyList()
                mutableLocations.value = emptyList()
                mutableNearbyLocations.value = emptyList()
            } finally {
                // Reads the lists after try or catch has run; for example, 0 in-stock and 2
                // zero-stock stores still hide the empty view.
                mutableUiState.value = UiState(isProgressBarVisible = false, isEmptyViewVisible = allLocations.isEmpty() && allNearbyLocations.isEmpty())
            }
        }
    }

    /**
     * Case-sensitive substring match on displayName or address. An empty keyword matches every
     * store and restores the full lists, and the unfiltered lists are never changed here.
     */
    fun filterLocations(keyword: String) {
        val filteredAvailable = allLocations.filter { location ->
            location.displayName.contains(keyword) ||
            location.address.contains(keyword)
        }
        
        val filteredNearby = allNearbyLocations.filter { location ->
            location.displayName.contains(keyword) ||
            location.address.contains(keyword)
        }
        
        mutableLocations.value = filteredAvailable
        mutableNearbyLocations.value = filteredNearby
    }

    /** Collects the coupon for the store with this code, once the user has confirmed it. */
    fun submitCoupon(code: String) {
        // A code that is unknown or belongs to a zero-stock store returns without touching any
        // state.
        val location = allLocations.find { it.locationCode == code } ?: return
        mutableUiState.value = UiState(isProgressBarVisible = true, isEmptyViewVisible = false)
        // This call site passes true for reportErrors, so exceptions from this submit are logged
        // to CrashReporter.
        viewModelScope.launch { SubmitCouponCoroutine(true, this@CouponStoreChooseViewModel, location).run() }
    }

    /**
     * Runs one collect request for a location with the view model's repository, writing results
     * straight into its state holders.
     */
    private class SubmitCouponCoroutine(
        private val reportErrors: Boolean,
        private val viewModel: CouponStoreChooseViewModel,
        private val location: StoreLocation,
    ) {
        suspend fun run() {
            try {
                val response = viewModel.repository.api.collectAssignLocationCoupon(
                    viewModel.repository.session.shopId(),
                    viewModel.repository.couponId,
                    location.locationCode,
                    viewModel.repository.idManager.guid,
                    viewModel.repository.session.accountId()
                )

                // API0001 maps to Success and API0004 to SuccessWithDate, which adds the usage
                // start time; any other code maps to Failure. Missing ids and times default to 0,
                // and missing messages to an empty string.
                when (ApiReturnCode.from(response.returnCode)) {
                    ApiReturnCode.API0001 -> {
                        viewModel.mutableSubmitState.value = SubmitResult.Success(
                            couponId = viewModel.repository.couponId,
                            couponSlaveId = response.data?.couponSlaveId ?: 0L,
                            message = response.message ?: ""
                        )
                    }
                    ApiReturnCode.API0004 -> {
                        viewModel.mutableSubmitState.value = SubmitResult.SuccessWithDate(
                            couponId = viewModel.repository.couponId,
                            couponSlaveId = response.data?.couponSlaveId ?: 0L,
                            usingStartDateTime = response.data?.usingStartDateTime?.timeLong ?: 0L,
                            message = response.message ?: ""
                        )
                    }
                    else -> {
                        viewModel.mutableSubmitState.value = SubmitResult.Failure(
                            message = response.message ?: ""
                        )
                    }
                }
            } catch (e: Throwable) {
                if (reportErrors) {
                    CrashReporter.logException(e)
                }
            } finally {
                // Hides the spinner whether the request succeeded, failed or threw.
                viewModel.mutableUiState.value = UiState(isProgressBarVisible = false, isEmptyViewVisible = false)
            }
        }
    }

    private class LatitudeComparator : Comparator<CouponAvailableLocation> {
        override fun compare(o1: CouponAvailableLocation, o2: CouponAvailableLocation): Int {
            // The arguments are swapped, so higher latitudes sort first; for example, 25.1 comes
            // before 22.6.
            return compareValues(
                o2.latitude,
                o1.latitude
            )
        }
    }
}

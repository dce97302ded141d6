package coupon.storechoose

/**
 * One store in the chooser's lists. The screen reads it as id, code and isSelected; at most one store
 * is selected.
 */
data class StoreLocation(
    val locationId: Long,
    val displayName: String,
    val locationName: String,
    val address: String,
    val locationCode: String,
    val isNotify: Boolean,
    val isSchedule: Boolean,
    val isSelected: Boolean = false,
) {
    val id: Long get() = locationId
    val code: String get() = locationCode
}

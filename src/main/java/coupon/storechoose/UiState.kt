package coupon.storechoose

/** Whether the chooser shows its progress bar and its empty view. */
data class UiState(
    val isProgressBarVisible: Boolean,
    val isEmptyViewVisible: Boolean,
)

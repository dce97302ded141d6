package common

/** The app's clock: the time the coupon and stored-value screens compare dates with. */
class StoredValueInfo private constructor() {

    fun currentTimeMillis(): Long = System.currentTimeMillis()

    companion object {
        private val instance = StoredValueInfo()

        @JvmStatic
        fun getInstance() = instance
    }
}

package couponkind

/** The coupon kinds' values as the coupon lists compare them (e.g. AppFirstDownload is appfirstdownload). */
object CouponKinds {
    fun getKindValue(kind: String?): String = kind.orEmpty().replace("_", "").lowercase()
}

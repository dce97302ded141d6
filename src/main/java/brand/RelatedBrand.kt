package brand

/** A brand related to the sale page. */
class RelatedBrand(val brandId: Int = 0, val name: String = "")

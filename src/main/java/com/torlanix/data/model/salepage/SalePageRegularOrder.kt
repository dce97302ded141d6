package com.torlanix.data.model.salepage

import java.io.Serializable

/** A sale page's subscription (regular order) terms and who provides them. */
class SalePageRegularOrder(val regularOrderProvider: RegularOrderProvider? = null)

class RegularOrderProvider(val name: String = "", val intervalDays: Int = 0) : Serializable

/** The page's smart tags (shown by the first screen when given). */
class SalePageSmartTagData(val tags: List<String> = emptyList())

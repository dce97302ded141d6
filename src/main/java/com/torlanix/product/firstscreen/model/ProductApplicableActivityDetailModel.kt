package com.torlanix.product.firstscreen.model

import com.torlanix.data.model.salepagev2info.Gift

/** An applicable activity listed on the first screen: its kind (typeName) and its title. */
class ProductApplicableActivityDetailModel(val title: String, val typeName: String) {
    constructor(gift: Gift, typeName: String) : this(gift.title, typeName)
}

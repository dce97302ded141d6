package com.torlanix.data.model.salepagev2info

/** How a sale page is reached: by id (Normal) or only by its code (Hidden). */
enum class SalePageKindDef(val value: Int) {
    Normal(0), Hidden(1), Unknown(-1);

    companion object {
        fun from(kind: Int): SalePageKindDef? = values().firstOrNull { it.value == kind }
    }
}

enum class ProductTypeDef {
    Normal, Virtual;

    companion object {
        fun from(name: String?): ProductTypeDef = values().firstOrNull { it.name == name } ?: Normal
    }
}

/** Where a promotion applies; CountryRegion limits it to some regions. */
enum class TargetRegionType {
    All, CountryRegion;

    companion object {
        fun from(name: String?): TargetRegionType = values().firstOrNull { it.name == name } ?: All
    }
}

/** The shop web API's answer to the sale page request. */
class SalePageResponse(
    val returnCode: String? = null,
    val message: String? = null,
    val data: SalePageData? = null,
)

class SalePageData(
    val salePage: SalePageWrapper? = null,
    val layoutTemplateTitles: List<String> = emptyList(),
    val additionalInfo: salepageinfo.SalePageAdditionalInfo = salepageinfo.SalePageAdditionalInfo(),
    val regularOrder: com.torlanix.data.model.salepage.SalePageRegularOrder? = null,
    val relatedCategories: List<com.torlanix.data.bffmodel.salepage.RelatedCategory> = emptyList(),
    val relatedBrands: List<brand.RelatedBrand> = emptyList(),
    val memberCollectionIds: List<String> = emptyList(),
)

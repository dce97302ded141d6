package com.torlanix.data.model.promotion

/** A tab of the shop's promotion list beyond the fixed ones: its type and title. */
class PromotionTab(val type: PromotionTabType?, val text: String)

enum class PromotionTabType { CrmMemberTierTotalPrice, Region }

package com.torlanix.data.model.brivanor

/** Whether the member's LINE account is bound (getIsLineBinding). */
class MemberLineBinding(
    val returnCode: String? = null,
    val message: String? = null,
    val data: Boolean = false,
)

/** The member's trades at the shop's stores, summed up (getMemberLocationTradesSummary). */
class MemberLocationTradesSummaryRoot(
    val returnCode: String? = null,
    val message: String? = null,
    val data: MemberLocationTradesSummary? = null,
)

class MemberLocationTradesSummary(
    val tradesCount: Int = 0,
    val totalAmount: Int = 0,
    val storeCount: Int = 0,
)

/** The signed-in member as the shop's VIP member API gives them. */
class VipMemberInfoRoot(
    val returnCode: String? = null,
    val message: String? = null,
    val datum: VipMemberDatum? = null,
)

class VipMemberDatum(
    val vipMember: VipMember? = null,
    val vipShopMemberCard: VipShopMemberCard? = null,
)

class VipMember(
    val memberId: Int = 0,
    val name: String = "",
)

class VipShopMemberCard(
    val id: Long = 0L,
    val name: String = "",
)

/** The answer to a LINE login or binding. */
class LineResult(
    val returnCode: String? = null,
    val message: String? = null,
)

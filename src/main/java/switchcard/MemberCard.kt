package switchcard

/** One of the member's cards: its code, name, image address and whether it is the one in use. */
class MemberCard(
    val cardCode: String = "",
    val name: String = "",
    val imageUrl: String = "",
    val isSelected: Boolean = false,
)

/** The member's cards as the shop's web API gives them. */
class MemberCardsResponse(
    val returnCode: String? = null,
    val message: String? = null,
    val data: List<MemberCard>? = null,
)

package content

/** The kinds of the shop's content that the sidebar can list. */
enum class ItemType {
    Article,
    Album,
    Video,
}

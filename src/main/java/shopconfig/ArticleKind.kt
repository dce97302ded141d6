package shopconfig

/** The kinds of the shop's articles, each with its title in the shop's settings. */
enum class ArticleKind {
    Article,
    Album,
    Video,
}

package categoryfilter

/** A category to filter search results by: its id, name, how many results it holds, and its subcategories. */
data class CategoryFilterOption(val id: Int, val name: String, val count: Int, val children: List<CategoryFilterOption>)

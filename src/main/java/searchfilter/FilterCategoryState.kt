package searchfilter

import categoryfilter.CategoryFilterOption

/** The categories of a search's results, and how many results there are in all. */
class FilterCategoryState(val totalCount: Int, val categories: List<CategoryFilterOption>)

/** The search filter chosen: the selected category's id, none for all. */
data class FilterState(val selectedCategoryId: Int? = null)

package searchresult

import selection.SelectionItem

/** A search's answer: the items found, none when the search failed. */
class SearchResult(val items: List<SelectionItem>?)

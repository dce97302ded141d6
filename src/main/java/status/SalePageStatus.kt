package status

/** A sale page's status (statusDef), by name. */
enum class SalePageStatus { Normal, SoldOut, NoStart, IsClosed, UnListing }

/*
 * Holds an optional id and its type, both defaulting to null.
 */
package wallet

data class StoredValueEventData(
    val id: String? = null,
    val idType: String? = null
)

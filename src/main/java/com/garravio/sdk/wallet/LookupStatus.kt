/*
 * Names the outcomes of a lookup. fromCode matches a code by enum name, ignoring case, so
 * "notfound" gives NotFound.
 */
package com.garravio.sdk.wallet

enum class LookupStatus {
    InputsRequired,
    QueryTypeInvalid,
    NotFound,
    SystemError;

    companion object {
        // Unknown codes fall back to SystemError
        fun fromCode(code: String): LookupStatus {
            return values().firstOrNull { it.name.equals(code, ignoreCase = true) } ?: SystemError
        }
    }
}

package com.garravio.sdk.wallet

/**
 * The wallet server a build talks to, as saved under "garravio.servertype".
 */
enum class ServerType {
    Sandbox,
    Production;

    companion object {
        /** Case-insensitive lookup by name; anything else is Production. */
        fun fromValue(value: String?): ServerType =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: Production
    }
}

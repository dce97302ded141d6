package login

import android.content.Context

/** Keeps what the member's LINE login brought: their email, phone number and its country code. */
class LineLoginManager private constructor() {

    /** Saves the values, removing each that is null. */
    fun saveLineLoginInfo(context: Context, email: String?, phoneNumber: String?, phoneNumberCountryCode: String?) {
        val editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
        mapOf("email" to email, "phoneNumber" to phoneNumber, "phoneNumberCountryCode" to phoneNumberCountryCode)
            .forEach { (key, value) -> if (value == null) editor.remove(key) else editor.putString(key, value) }
        editor.apply()
    }

    companion object {
        const val PREFERENCES = "com.torlanix.line.login"
        private val instance = LineLoginManager()

        fun getInstance() = instance
    }
}

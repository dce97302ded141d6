package cardform

import android.content.Context

/** The member's contact that a card form fills in: email, phone and its country code. */
class MemberContact private constructor() {
    var email: String? = null
        private set
    var phone: String? = null
        private set
    var countryCode: String? = null
        private set

    fun setMemberContact(context: Context, email: String?, phone: String?, countryCode: String?) {
        this.email = email
        this.phone = phone
        this.countryCode = countryCode
    }

    companion object {
        private val instance = MemberContact()

        @JvmStatic
        fun getInstance() = instance
    }
}

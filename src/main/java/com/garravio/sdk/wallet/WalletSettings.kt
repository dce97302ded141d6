/*
 * Holds wallet settings read by Moshi from a response, with toString, equals and hashCode written
 * by hand over the same five fields. The three lateinit settings have no default, so all of them
 * must be set before an instance is printed, compared or hashed, or
 * UninitializedPropertyAccessException is thrown.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

class WalletSettings : BaseResponse() {

    @Json(name = "passcodeValidate")
    lateinit var passcodeValidate: PasscodeValidateSettings

    @Json(name = "verificationCodeValidate")
    lateinit var verificationCodeValidate: VerificationCodeValidateSettings

    @Json(name = "storedValuesSetting")
    lateinit var storedValuesSetting: StoredValuesSettings

    @Json(name = "enabledThirdPartyVerification")
    var enabledThirdPartyVerification: Boolean = false

    @Json(name = "paymentMethodSetting")
    var paymentMethodSetting: PaymentMethodSetting? = null

    override fun toString(): String {
        return "WalletSettings(passcodeValidate=$passcodeValidate, " +
            "verificationCodeValidate=$verificationCodeValidate, " +
            "storedValuesSetting=$storedValuesSetting, " +
            "enabledThirdPartyVerification=$enabledThirdPartyVerification, " +
            "paymentMethodSetting=$paymentMethodSetting)"
    }

    /**
     * Only these five fields are compared, so state held by BaseResponse does not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WalletSettings) return false
        if (passcodeValidate != other.passcodeValidate) return false
        if (verificationCodeValidate != other.verificationCodeValidate) return false
        if (storedValuesSetting != other.storedValuesSetting) return false
        if (enabledThirdPartyVerification != other.enabledThirdPartyVerification) return false
        if (paymentMethodSetting != other.paymentMethodSetting) return false
        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, and uses the same fields as
     * equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = passcodeValidate.hashCode()
        result = 31 * result + verificationCodeValidate.hashCode()
        result = 31 * result + storedValuesSetting.hashCode()
        // The flag contributes 1 or 0, not Boolean.hashCode()
        result = 31 * result + (if (enabledThirdPartyVerification) 1 else 0)
        // A null payment method setting adds 0.
        result = 31 * result + (paymentMethodSetting?.hashCode() ?: 0)
        return result
    }
}

/*
 * Holds passcode rules read from JSON through Moshi, whose @Json names match the field names. It
 * gives the class value semantics: equals and hashCode both use all five fields, so settings that
 * are equal always hash alike.
 */
package com.garravio.sdk.wallet;

import com.squareup.moshi.Json;

public final class PasscodeValidateSettings {

    @Json(name = "allowDuplicatedNumbers")
    public boolean allowDuplicatedNumbers;

    @Json(name = "allowConsecutiveNumbers")
    public boolean allowConsecutiveNumbers;

    @Json(name = "allowSameWithCellPhone")
    public boolean allowSameWithCellPhone;

    @Json(name = "forbidSamePasscodeTimes")
    public int forbidSamePasscodeTimes;

    @Json(name = "retryLimit")
    public int retryLimit;

    @Override
    public int hashCode() {
        // Each step multiplies the running hash by 31 and adds the next field, with a boolean
        // counting as 1 or 0. With all flags false, forbidSamePasscodeTimes 3 and retryLimit 5,
        // the result is (0*31+3)*31+5 = 98.
        int result = this.allowDuplicatedNumbers ? 1 : 0;
        int result2 = (result * 31) + (this.allowConsecutiveNumbers ? 1 : 0);
        int result3 = (result2 * 31) + (this.allowSameWithCellPhone ? 1 : 0);
        // Large counts overflow int arithmetic and wrap around without error.
        return (((result3 * 31) + Integer.hashCode(this.forbidSamePasscodeTimes)) * 31) + Integer.hashCode(this.retryLimit);
    }

    @Override
    public String toString() {
        return "PasscodeValidateSettings(allowDuplicatedNumbers=" + this.allowDuplicatedNumbers + ", allowConsecutiveNumbers=" + this.allowConsecutiveNumbers + ", allowSameWithCellPhone=" + this.allowSameWithCellPhone + ", forbidSamePasscodeTimes=" + this.forbidSamePasscodeTimes + ", retryLimit=" + this.retryLimit + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Also rejects null, since instanceof is false for it; because the class is final, no
        // subclass can make equals asymmetric.
        if (!(other instanceof PasscodeValidateSettings)) {
            return false;
        }
        PasscodeValidateSettings passcodeValidateSettings = (PasscodeValidateSettings) other;
        if (this.allowDuplicatedNumbers != passcodeValidateSettings.allowDuplicatedNumbers) {
            return false;
        }
        if (this.allowConsecutiveNumbers != passcodeValidateSettings.allowConsecutiveNumbers) {
            return false;
        }
        if (this.allowSameWithCellPhone != passcodeValidateSettings.allowSameWithCellPhone) {
            return false;
        }
        if (this.forbidSamePasscodeTimes != passcodeValidateSettings.forbidSamePasscodeTimes) {
            return false;
        }
        return this.retryLimit == passcodeValidateSettings.retryLimit;
    }
}

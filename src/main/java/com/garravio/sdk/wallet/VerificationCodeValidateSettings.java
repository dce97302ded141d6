/*
 * Holds five integer limits for verification codes, read from JSON through Moshi, and gives them
 * value semantics. equals and hashCode use the same five fields, so two instances with equal
 * numbers match as map keys; the fields are public and mutable, so changing one after an instance
 * is used as a key moves its hash.
 */
package com.garravio.sdk.wallet;

import com.squareup.moshi.Json;

public final class VerificationCodeValidateSettings {
    @Json(name = "characterNumbers")
    public int characterNumbers;
    @Json(name = "resendWindowSeconds")
    public int resendWindowSeconds;
    @Json(name = "validDurationMinutes")
    public int validDurationMinutes;
    @Json(name = "sendLimitPerDay")
    public int sendLimitPerDay;
    @Json(name = "retryLimit")
    public int retryLimit;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VerificationCodeValidateSettings(characterNumbers=");
        builder.append(characterNumbers);
        builder.append(", resendWindowSeconds=");
        builder.append(resendWindowSeconds);
        builder.append(", validDurationMinutes=");
        builder.append(validDurationMinutes);
        builder.append(", sendLimitPerDay=");
        builder.append(sendLimitPerDay);
        builder.append(", retryLimit=");
        return builder.append(retryLimit).append(')').toString();
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns its argument, so the hash is ((((a*31+b)*31+c)*31+d)*31+e) in
        // int arithmetic that wraps on overflow; with every field at 1 this gives 954305.
        int hash = Integer.hashCode(characterNumbers);
        int h1 = (hash * 31 + Integer.hashCode(resendWindowSeconds)) * 31;
        int h2 = (h1 + Integer.hashCode(validDurationMinutes)) * 31;
        int h3 = (h2 + Integer.hashCode(sendLimitPerDay)) * 31;
        return Integer.hashCode(retryLimit) + h3;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Also returns false for null, since null is never an instance of any type.
        if (!(other instanceof VerificationCodeValidateSettings)) {
            return false;
        }
        VerificationCodeValidateSettings settings = (VerificationCodeValidateSettings) other;
        if (characterNumbers != settings.characterNumbers) {
            return false;
        }
        if (resendWindowSeconds != settings.resendWindowSeconds) {
            return false;
        }
        if (validDurationMinutes != settings.validDurationMinutes) {
            return false;
        }
        if (sendLimitPerDay != settings.sendLimitPerDay) {
            return false;
        }
        return retryLimit == settings.retryLimit;
    }
}

/*
 * Four outcomes of setting up biometrics, from success to an unsupported device, with no Companion
 * and no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum BiometricSetupResult {
    Success,
    NeedUserSetting,
    TemporaryError,
    DeviceNotSupported;

    BiometricSetupResult() {
    }

    public static BiometricSetupResult[] allValues() {
        return new BiometricSetupResult[]{Success, NeedUserSetting, TemporaryError, DeviceNotSupported};
    }
}

/*
 * Five lockout kinds, from Cancel to Permanent, with no Companion and no lookup by name.
 */
package com.garravio.sdk.wallet;

public enum LockoutKind {
    Cancel,
    Current,
    UserSettings,
    Lockout,
    Permanent;

    LockoutKind() {
    }

    public static LockoutKind[] allValues() {
        return new LockoutKind[]{Cancel, Current, UserSettings, Lockout, Permanent};
    }
}

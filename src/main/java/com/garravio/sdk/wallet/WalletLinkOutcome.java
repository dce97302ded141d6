/*
 * Wallet linking outcomes: user status incorrect, passcode confirmation mismatch, invalid
 * passcode, or system error.
 */
package com.garravio.sdk.wallet;

public enum WalletLinkOutcome {
    UserStatusIncorrect,
    PasscodeConfirmedIncorrect,
    PasscodeInvalid,
    SystemError;

    public static final Companion Companion = new Companion();

    private WalletLinkOutcome() {
    }

    public static final class Companion {
    }
}

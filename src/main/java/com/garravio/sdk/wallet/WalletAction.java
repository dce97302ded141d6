/*
 * Resolves wallet action names to UpdateToken, CloseWallet or Back; fromValue delegates to the
 * Companion singleton's fromName, which scans values() in declaration order.
 */
package com.garravio.sdk.wallet;

import text.StringUtils;

public enum WalletAction {
    UpdateToken,
    CloseWallet,
    Back;

    public static final Companion Companion = new Companion();

    public static WalletAction fromValue(String name) {
        return Companion.fromName(name);
    }

    private WalletAction() {
    }

    public static final class Companion {

        /** Case-insensitive lookup by name; returns null for a null name or when nothing matches. */
        public final WalletAction fromName(String name) {
            // Checked before the scan so that a null name never reaches StringUtils.equals.
            if (name == null) {
                return null;
            }
            WalletAction found;
            WalletAction[] actions = WalletAction.values();
            int length = actions.length;
            int i = 0;
            while (true) {
                // All three constants were compared without a match, for example for "Reload", so
                // the result is null.
                if (i >= length) {
                    found = null;
                    break;
                }
                found = actions[i];
                if (StringUtils.equals(found.name(), name, true)) {
                    break;
                }
                i++;
            }
            return found;
        }
    }
}

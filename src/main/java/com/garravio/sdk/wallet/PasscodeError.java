/*
 * Maps passcode failure names to constants through fromName, which delegates to the Companion
 * singleton; unlike the lookups that return null, this one never returns null.
 */
package com.garravio.sdk.wallet;

import text.StringUtils;

public enum PasscodeError {
    VerifiedCodeTempRestricted,
    VerifiedCodeRestricted,
    UserStatusIncorrect,
    ChannelInvalid,
    ChannelIncorrect,
    TypeIncorrect,
    SystemError;

    public static final Companion Companion = new Companion();

    public static PasscodeError fromName(String name) {
        return Companion.fromName(name);
    }

    private PasscodeError() {
    }

    public static final class Companion {

        /** Case-insensitive lookup by name; unknown names map to {@link PasscodeError#SystemError}. */
        public final PasscodeError fromName(String name) {
            PasscodeError found;
            PasscodeError[] errors = values();
            int length = errors.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    found = null;
                    break;
                }
                found = errors[i];
                if (StringUtils.equals(found.name(), name, true)) {
                    break;
                }
                i++;
            }
            // No constant matched: for example, "Expired" is checked against all seven constants
            // and the loop ends with null. That case becomes SystemError, so callers cannot tell
            // an unknown name from a real SystemError.
            if (found == null) {
                return SystemError;
            }
            return found;
        }
    }
}

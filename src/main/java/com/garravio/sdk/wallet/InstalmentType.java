/*
 * Chooses between Add and Instalment and maps a name to one of them, ignoring case.
 */
package com.garravio.sdk.wallet;

public enum InstalmentType {
    Add,
    Instalment;

    public static final Companion Companion = new Companion();

    public static InstalmentType fromValue(String name) {
        return Companion.fromName(name);
    }

    InstalmentType() {
    }

    public static final class Companion {
        /**
         * Falls back to Add for a null or unknown name instead of returning null, so "INSTALMENT"
         * gives Instalment and "x" gives Add.
         */
        public final InstalmentType fromName(String name) {
            InstalmentType found = null;
            for (InstalmentType type : InstalmentType.values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    found = type;
                    break;
                }
            }
            return found != null ? found : InstalmentType.Add;
        }
    }

    public static InstalmentType[] allValues() {
        return new InstalmentType[]{Add, Instalment};
    }
}

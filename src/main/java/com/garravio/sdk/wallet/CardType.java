/*
 * Holds one card type, MembershipCard, with a lookup by name that ignores case.
 */
package com.garravio.sdk.wallet;

public enum CardType {
    MembershipCard;

    public static final Companion Companion = new Companion();

    public static CardType fromValue(String name) {
        return Companion.fromName(name);
    }

    CardType() {
    }

    public static final class Companion {
        /**
         * A null name passes here because equalsIgnoreCase(null) is false, so it returns null just
         * as an unknown name does; "MEMBERSHIPCARD" gives MembershipCard.
         */
        public final CardType fromName(String name) {
            CardType found = null;
            for (CardType type : CardType.values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    found = type;
                    break;
                }
            }
            return found;
        }
    }

    public static CardType[] allValues() {
        return new CardType[]{MembershipCard};
    }
}

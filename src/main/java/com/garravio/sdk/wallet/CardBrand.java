/*
 * Names four card brands and maps a text name to one of them, ignoring case.
 */
package com.garravio.sdk.wallet;

public enum CardBrand {
    UnionPay,
    Visa,
    MasterCard,
    JCB;

    public static final Companion Companion = new Companion();

    public static CardBrand fromValue(String name) {
        return Companion.fromName(name);
    }

    CardBrand() {
    }

    public static final class Companion {
        /**
         * Returns null for a null name or for one that matches no brand, so callers must check the
         * result; "visa" gives Visa.
         */
        public final CardBrand fromName(String name) {
            if (name == null) return null;
            for (CardBrand brand : CardBrand.values()) {
                if (brand.name().equalsIgnoreCase(name)) return brand;
            }
            return null;
        }
    }

    public static CardBrand[] allValues() {
        return new CardBrand[]{UnionPay, Visa, MasterCard, JCB};
    }
}

/*
 * Describes each supported currency by its code, its symbol, its digits after the decimal point
 * and its two separators, and finds a unit by its code. Only TWD exists, with no fraction digits,
 * '.' as the decimal separator and ',' as the grouping separator.
 */
package com.garravio.sdk.wallet;

public enum CurrencyUnit {
    TWD("TWD", "NT$", 0, '.', ',');

    public final String code;
    public final String symbol;
    /**
     * Count of digits after the decimal point; 0 for TWD.
     */
    public final int fractionDigits;
    public final char decimalSeparator;
    public final char groupingSeparator;

    CurrencyUnit(
            String code,
            String symbol,
            int fractionDigits,
            char decimalSeparator,
            char groupingSeparator) {
        this.code = code;
        this.symbol = symbol;
        this.fractionDigits = fractionDigits;
        this.decimalSeparator = decimalSeparator;
        this.groupingSeparator = groupingSeparator;
    }

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    public char getGroupingSeparator() {
        return groupingSeparator;
    }

    public static final Companion Companion = new Companion();

    /**
     * Static shortcut to Companion.fromCode.
     */
    public static CurrencyUnit fromCode(String code) {
        return Companion.fromCode(code);
    }

    public static final class Companion {
        // Unknown codes fall back to TWD.
        public final CurrencyUnit fromCode(String code) {
            CurrencyUnit found = null;
            for (CurrencyUnit unit : CurrencyUnit.values()) {
                // The match ignores case, so "twd" finds TWD; a null code never matches, so it
                // also falls back to TWD.
                if (unit.getCode().equalsIgnoreCase(code)) {
                    found = unit;
                    break;
                }
            }
            // Never returns null.
            return found != null ? found : CurrencyUnit.TWD;
        }
    }

    public static CurrencyUnit[] allValues() {
        return new CurrencyUnit[]{TWD};
    }
}

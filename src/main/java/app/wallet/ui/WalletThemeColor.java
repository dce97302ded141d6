/*
 * An immutable trio of color ints (primary, minor and highlight) with field-based equality and
 * hashing. The four-argument constructor takes a mask whose set bits replace arguments with colors
 * parsed from a new WalletColor. The no-argument constructor sets all three bits. The
 * three-argument constructor stores its values as given.
 */
package app.wallet.ui;

import android.graphics.Color;


public final class WalletThemeColor {
    public final int primary;
    public final int minor;
    public final int highlight;

    // Bits of the mask select which colors fall back to the default wallet colors.
    public WalletThemeColor(int i, int i2, int i3, int i4) {
        // Bit 1 maps to primary, bit 2 to minor and bit 4 to highlight; for example, mask 5 keeps
        // i2 and parses primary and highlight. Color.parseColor throws IllegalArgumentException on
        // a string it can't parse.
        this((i4 & 1) != 0 ? Color.parseColor(new com.garravio.sdk.wallet.WalletColor().getPrimaryColor()) : i, (i4 & 2) != 0 ? Color.parseColor(new com.garravio.sdk.wallet.WalletColor().getMinorColor()) : i2, (i4 & 4) != 0 ? Color.parseColor(new com.garravio.sdk.wallet.WalletColor().getHighlightColor()) : i3);
    }

    public int hashCode() {
        // Computes (primary*31 + minor)*31 + highlight, wrapping on overflow; for example, 1, 2, 3
        // gives 1026.
        int iHashCode = Integer.hashCode(this.primary) * 31;
        int combined = (iHashCode + Integer.hashCode(this.minor)) * 31;
        return Integer.hashCode(this.highlight) + combined;
    }

    public String toString() {
        StringBuilder sbA = new StringBuilder("WalletThemeColor(primary=");
        sbA.append(this.primary);
        sbA.append(", minor=");
        sbA.append(this.minor);
        sbA.append(", highlight=");
        return sbA.append(this.highlight).append(')').toString();
    }

    public WalletThemeColor() {
        // Mask 7 sets all three bits, so the zero arguments are never used.
        this(0, 0, 0, 7);
    }

    public WalletThemeColor(int i, int i2, int i3) {
        this.primary = i;
        this.minor = i2;
        this.highlight = i3;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WalletThemeColor)) {
            return false;
        }
        WalletThemeColor walletThemeColor = (WalletThemeColor) obj;
        if (this.primary != walletThemeColor.primary) {
            return false;
        }
        if (this.minor != walletThemeColor.minor) {
            return false;
        }
        return this.highlight == walletThemeColor.highlight;
    }
}

/*
 * Immutable pair of a status-bar color int and a light flag, with equality over both fields and a
 * matching hashCode.
 */
package app.wallet.ui;


/**
 * 電子支付狀態列主題
 */
public final class WalletStatusBarTheme {

    /**
     * 狀態列顏色
     */
    public final int colorInt;
    public final boolean isLight;

    @Override
    public String toString() {
        return new StringBuilder("WalletStatusBarTheme(colorInt=").append(colorInt)
                .append(", isLight=").append(isLight).append(')').toString();
    }

    public WalletStatusBarTheme(int colorInt, boolean isLight) {
        this.colorInt = colorInt;
        this.isLight = isLight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WalletStatusBarTheme)) {
            return false;
        }
        WalletStatusBarTheme other = (WalletStatusBarTheme) o;
        if (colorInt != other.colorInt) {
            return false;
        }
        return isLight == other.isLight;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(colorInt) * 31;
        int light = this.isLight ? 1 : 0;
        // light is already 0 or 1, so the ternary leaves it unchanged; e.g. colorInt 5 with
        // isLight true gives 5*31 + 1 = 156.
        return result + (light != 0 ? 1 : light);
    }
}

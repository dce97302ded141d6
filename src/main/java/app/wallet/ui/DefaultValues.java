/*
 * Exposes a starting index constant, computed once from startIndex, which returns 0.
 */
package app.wallet.ui;

public interface DefaultValues {
    public static final int START_INDEX = startIndex();

    static int startIndex() {
        return 0;
    }
}

package app.wallet.ui;

/**
 * VALUE is computed by calling initialValue(), which returns 0, when the interface initializes.
 */
public interface ZeroDefaultHolder {
    int VALUE = initialValue();

    static int initialValue() {
        return 0;
    }
}

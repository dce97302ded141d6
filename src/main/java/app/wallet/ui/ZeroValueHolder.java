package app.wallet.ui;

/**
 * VALUE takes the 0 returned by the static initialValue() when the interface initializes.
 */
public interface ZeroValueHolder {
    int VALUE = initialValue();

    static int initialValue() {
        return 0;
    }
}

/*
 * Reports through isEnabled whether the implementing object is enabled.
 */
package app.wallet.ui;

public interface Toggleable<T> {
    boolean isEnabled();
}

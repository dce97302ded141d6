/*
 * Interface with no methods; implementing it only tags a type.
 */
package app.wallet.ui;

public interface Marker {}

/*
 * An interface with no members; implementing it contributes only the type.
 */
package app.wallet.ui;

public interface WalletTag {
}

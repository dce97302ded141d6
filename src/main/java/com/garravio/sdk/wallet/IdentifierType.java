/*
 * Two identifier kinds: a wallet transaction id or a QR code.
 */
package com.garravio.sdk.wallet;

public enum IdentifierType {
    WalletTransactionId,
    QRCode;

    private IdentifierType() {
    }
}

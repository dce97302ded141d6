/*
 * Instore or Online payment mode, with an empty Companion holder.
 */
package com.garravio.sdk.wallet;

public enum PaymentMode {
    Instore,
    Online;

    public static final Companion Companion = new Companion();

    private PaymentMode() {
    }

    public static final class Companion {
    }
}

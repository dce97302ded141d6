package app.wallet.ui;

/**
 * Recommendation data when the type is unknown or the payload can't be read; reuse instance.
 */
public final class WalletMarkerIc implements WalletCallbacks {
    public static final WalletMarkerIc instance = new WalletMarkerIc();
}

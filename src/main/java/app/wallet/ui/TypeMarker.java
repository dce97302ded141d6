package app.wallet.ui;

/**
 * Empty marker interface. EmptyType is a shared implementation with no state.
 */
public interface TypeMarker {}

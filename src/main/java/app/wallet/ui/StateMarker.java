package app.wallet.ui;

/**
 * Empty marker interface. EmptyState is a shared implementation with no state.
 */
public interface StateMarker {}

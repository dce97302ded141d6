package app.wallet.ui;

/**
 * Empty marker interface. EmptyEvent is a shared implementation with no state.
 */
public interface EventMarker {}

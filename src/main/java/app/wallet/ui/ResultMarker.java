package app.wallet.ui;

/**
 * Empty marker interface. EmptyResult is a shared implementation with no state.
 */
public interface ResultMarker {}

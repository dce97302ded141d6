/*
 * Stateless StateMarker with one shared INSTANCE and no members.
 */
package app.wallet.ui;

public final class EmptyState implements StateMarker {
    public static final EmptyState INSTANCE = new EmptyState();
}

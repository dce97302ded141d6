/*
 * Stateless Marker with one shared INSTANCE and no members.
 */
package app.wallet.ui;

public final class EmptyMarker implements Marker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();
}

/*
 * Stateless EventMarker with one shared INSTANCE and no members.
 */
package app.wallet.ui;

public final class EmptyEvent implements EventMarker {
    public static final EmptyEvent INSTANCE = new EmptyEvent();
}

/*
 * Stateless ResultMarker with one shared INSTANCE and no members.
 */
package app.wallet.ui;

public final class EmptyResult implements ResultMarker {
    public static final EmptyResult INSTANCE = new EmptyResult();
}

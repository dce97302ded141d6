/*
 * Stateless TypeMarker with one shared INSTANCE and no members.
 */
package app.wallet.ui;

public final class EmptyType implements TypeMarker {
    public static final EmptyType INSTANCE = new EmptyType();
}

/*
 * Names eight scenes that need authorization, such as stored value, offline pay and passcode
 * change; the values carry no data.
 */
package com.garravio.sdk.wallet;

public enum AuthorizationScene {
    StoredValue,
    StoredValueRefresh,
    PayOfflineRefresh,
    PayOffline,
    ConfirmToPay,
    DeleteCreditCard,
    ModifyPasscode,
    BioMetrics;

    public static final Companion Companion = new Companion();

    AuthorizationScene() {
    }

    public static final class Companion {
    }

    /**
     * Returns a fresh array on each call, in declaration order.
     */
    public static AuthorizationScene[] allValues() {
        return new AuthorizationScene[]{
                StoredValue, StoredValueRefresh, PayOfflineRefresh, PayOffline,
                ConfirmToPay, DeleteCreditCard, ModifyPasscode, BioMetrics
        };
    }
}

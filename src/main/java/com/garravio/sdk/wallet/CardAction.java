/*
 * Two card actions, Delete and SetDefault, with no extra behavior.
 */
package com.garravio.sdk.wallet;

public enum CardAction {
    Delete,
    SetDefault;

    private CardAction() {
    }
}

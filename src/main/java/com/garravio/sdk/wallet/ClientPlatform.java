/*
 * Names four client platforms, App, MobileWeb, PC and Unspecified; the values carry no data and
 * the Companion holds no members.
 */
package com.garravio.sdk.wallet;

public enum ClientPlatform {
    App,
    MobileWeb,
    PC,
    Unspecified;

    public static final Companion Companion = new Companion();

    ClientPlatform() {
    }

    public static final class Companion {
    }

    public static ClientPlatform[] allValues() {
        return new ClientPlatform[]{App, MobileWeb, PC, Unspecified};
    }
}

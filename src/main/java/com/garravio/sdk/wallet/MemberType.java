/*
 * Two member kinds, MemberCode and MemberShipCard, plus an empty Companion holder.
 */
package com.garravio.sdk.wallet;

public enum MemberType {
    MemberCode,
    MemberShipCard;

    public static final Companion Companion = new Companion();

    private MemberType() {
    }

    public static final class Companion {
    }
}

/*
 * Resolves payment channel names to Online or Instore: fromValue hands the name to the Companion
 * singleton, whose fromName compares it with each constant's name() in declaration order.
 */
package com.garravio.sdk.wallet;

import text.StringUtils;

public enum PaymentChannel {
    Online,
    Instore;

    public static final Companion Companion = new Companion();

    public static PaymentChannel fromValue(String name) {
        return Companion.fromName(name);
    }

    private PaymentChannel() {
    }

    public static final class Companion {

        /** Case-insensitive lookup by name; returns null when nothing matches. */
        public final PaymentChannel fromName(String name) {
            PaymentChannel found;
            PaymentChannel[] channels = PaymentChannel.values();
            int length = channels.length;
            int i = 0;
            while (true) {
                // The loop ran past the last constant with no match, so null is returned, for
                // example for "Mail"; fromValue passes that null on to its caller.
                if (i >= length) {
                    found = null;
                    break;
                }
                found = channels[i];
                if (StringUtils.equals(found.name(), name, true)) {
                    break;
                }
                i++;
            }
            return found;
        }
    }
}

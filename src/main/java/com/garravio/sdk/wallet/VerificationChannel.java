/*
 * Verification channels, each carrying a fixed code string set by the constructor; SMS carries
 * "sms".
 */
package com.garravio.sdk.wallet;

public enum VerificationChannel {
    SMS("sms");
    
    public final String channelCode;

    private VerificationChannel(String channelCode) {
        this.channelCode = channelCode;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }
}

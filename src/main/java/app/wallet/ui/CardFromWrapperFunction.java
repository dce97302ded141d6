/*
 * Maps a WalletSettings input to its verificationCodeValidate field; any other input type throws
 * ClassCastException.
 */
package app.wallet.ui;

import androidx.arch.core.util.Function;

import com.garravio.sdk.wallet.WalletSettings;

public final class CardFromWrapperFunction<I, O> implements Function {

    @Override
    public final Object apply(Object settings) {
        return ((WalletSettings) settings).verificationCodeValidate;
    }
}

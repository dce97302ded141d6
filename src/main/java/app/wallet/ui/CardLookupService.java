package app.wallet.ui;

import android.os.Bundle;

import kotlin.coroutines.Continuation;

/**
 * The server side of a two-step passcode screen (PasscodeViewModel): fetchCard checks the first
 * entry, fetchStoredValue sets the confirmed one, lookupCard maps an error code to what the screen
 * shows (T). The fetch methods are Kotlin suspend functions seen from Java.
 */
public interface CardLookupService<T> {
    T lookupCard(String errorCode);

    Object fetchCard(String passcode, Continuation<? super Result<EmptyResponse>> continuation);

    void restoreState(Bundle arguments);

    Object fetchStoredValue(String passcode, Continuation<? super Result<EmptyResponse>> continuation);
}

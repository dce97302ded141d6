package app.wallet.ui;

import android.os.Bundle;

import async.Completion;

public interface CardLookupService<T> {
    T find(String key);

    /**
     * The Completion receives a ResultWrapper of LookupResponse. The returned Object is left to
     * each implementation.
     */
    Object load(String key, Completion<? super ResultWrapper<LookupResponse>> completion);

    void readArguments(Bundle arguments);

    Object reload(String key, Completion<? super ResultWrapper<LookupResponse>> completion);
}

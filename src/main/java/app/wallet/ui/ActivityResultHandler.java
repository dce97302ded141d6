package app.wallet.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.garravio.sdk.wallet.WalletResult;

/**
 * Shared instance with no state. The argument must be an ActivityResult, or the cast throws
 * ClassCastException.
 */
public final class ActivityResultHandler implements ActivityResultCallback {
    public static final ActivityResultHandler INSTANCE = new ActivityResultHandler();

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        int code = WalletResult.code;
    }
}

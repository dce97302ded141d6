package app.wallet.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;


/**
 * Shared instance with no state: the result of the system's biometric settings screen, which
 * needs no handling here.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public static final ActivityResultHandler INSTANCE = new ActivityResultHandler();

    @Override
    public final void onActivityResult(ActivityResult o) {
        ActivityResult result = o;
        int code = result.getResultCode();
    }
}

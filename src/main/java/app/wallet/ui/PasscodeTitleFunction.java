/*
 * androidx Function that turns a Boolean into a passcode-page title string, resolved through the
 * held fragment's context at call time.
 */
package app.wallet.ui;

import android.content.Context;

import androidx.arch.core.util.Function;

import com.garravio.sdk.wallet.ResetPasscodeFragment;

/**
 * 依是否為再次輸入密碼頁，回傳密碼頁標題
 */
public final class PasscodeTitleFunction<I, O> implements Function {

    public final ResetPasscodeFragment fragment;

    public PasscodeTitleFunction(ResetPasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object isReenterPage) {
        Context context;
        int resId;
        // The unboxing cast throws NullPointerException on null input and ClassCastException on a
        // non-Boolean. True picks reenter_passcode_title and false picks
        // setting_your_passcode_title.
        if ((Boolean) isReenterPage) {
            context = fragment.requireContext();
            resId = StringResources.reenter_passcode_title;
        } else {
            context = fragment.requireContext();
            resId = StringResources.setting_your_passcode_title;
        }
        return context.getString(resId);
    }
}

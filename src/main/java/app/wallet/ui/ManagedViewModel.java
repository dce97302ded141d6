/*
 * A ViewModel that keeps one mutable forget-passcode flow store for as long as it lives.
 */
package app.wallet.ui;

import androidx.lifecycle.ViewModel;

public final class ManagedViewModel extends ViewModel {
    public ForgetPasscodeFlowData store;
}

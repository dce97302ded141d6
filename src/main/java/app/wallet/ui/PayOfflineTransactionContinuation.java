/*
 * Keeps the pay-offline view model's getTransaction state so that the call can resume. That state
 * is the resumed value, a state label and the locals saved across suspension. invokeSuspend stores
 * the value, marks the label, and re-enters getTransaction with this object and a null second
 * argument.
 */
package app.wallet.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.internal.IntCompanionObject;

@DebugMetadata(c = "com.garravio.sdk.wallet.payoffline.PayOfflineViewModel", f = "PayOfflineViewModel.kt", l = {601, 606}, m = "getTransaction")
public final class PayOfflineTransactionContinuation extends ContinuationImpl {

    // Locals of getTransaction kept across its suspension points.
    public Object spilledFirst;
    public Object spilledSecond;
    public Object result;
    // The state label; invokeSuspend sets its sign bit before every re-entry.
    public int label;

    public final PayOfflineViewModel viewModel;

    public PayOfflineTransactionContinuation(PayOfflineViewModel payOfflineViewModel, Continuation<? super PayOfflineTransactionContinuation> $completion) {
        super((Continuation) $completion);
        viewModel = payOfflineViewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // The resumed value is stored before re-entry so that getTransaction can read it from
        // result.
        result = $result;
        // ORing in MIN_VALUE sets only the sign bit and leaves the label's lower bits as they
        // were.
        label |= IntCompanionObject.MIN_VALUE;
        return PayOfflineViewModel.getTransaction(viewModel, null, this);
    }
}

/*
 * Turns one fetched transaction response into a payment outcome on the pay-offline view model.
 * create or invoke binds the response to the transaction field, and invokeSuspend reads it once,
 * formatting the finish time and the amount. A failed or cancelled status cancels refreshing,
 * resets the countdown and posts a Fail result. A successful status does the same two steps and
 * then posts a Success built from the response. An unrecognized status, or one the switch has no
 * case for, leaves the view model untouched.
 */
package app.wallet.ui;

import androidx.lifecycle.MutableLiveData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.garravio.sdk.wallet.payoffline.PayOfflineViewModel$getTransaction$5", f = "PayOfflineViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetTransactionLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    // Bound by create or invoke before the body runs, and cast to TransactionResponse inside
    // invokeSuspend.
    public Object transaction;

    public final PayOfflineViewModel viewModel;

    public GetTransactionLambda(PayOfflineViewModel payOfflineViewModel, Continuation<? super GetTransactionLambda> $completion) {
        super(2, (Continuation) $completion);
        viewModel = payOfflineViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        // create only builds a new instance that shares the view model and binds the value; unlike
        // invoke, it does not run the body.
        GetTransactionLambda gettransactionlambda = new GetTransactionLambda(viewModel, (Continuation) $completion);
        gettransactionlambda.transaction = value;
        return (Continuation<Unit>) (Continuation) gettransactionlambda;
    }

    @Override
    public Object invoke(Object transactionResponse, Object continuation) {
        // Each call builds a fresh instance, so one call's transaction never sits in another's
        // state; the body then runs at once with Unit, and invoke returns Unit.
        GetTransactionLambda gettransactionlambda = new GetTransactionLambda(viewModel, (Continuation) continuation);
        gettransactionlambda.transaction = (com.garravio.sdk.wallet.TransactionResponse) transactionResponse;
        Unit unit = Unit.INSTANCE;
        gettransactionlambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        com.garravio.sdk.wallet.TransactionResponse transactionResponse = ((com.garravio.sdk.wallet.TransactionResponse) transaction);
        // finishedAt stays null when the response has no finish time or when parseDate returns
        // null for it.
        Date finishDate = null;
        String finishedAt = null;
        String str = transactionResponse.getFinishedAt();
        if (str != null && (finishDate = ParseDateKt.parseDate(str)) != null) {
            // Locale.ROOT keeps the rendered digits and separators independent of the device
            // locale.
            finishedAt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).format(finishDate);
        }
        // The currency unit is looked up from the response's currency code, and the amount is
        // formatted against it.
        String strFormatAmount = FormatAmountKt.formatAmount(transactionResponse.getAmount(), com.garravio.sdk.wallet.CurrencyUnit.fromCode(transactionResponse.getCurrency()));
        // fromName yields null for an unknown status name, and the null check then skips the
        // switch entirely.
        com.garravio.sdk.wallet.TransactionStatus paymentStatus = com.garravio.sdk.wallet.TransactionStatus.StatusLookup.fromName(transactionResponse.getStatus());
        if (paymentStatus != null) {
            switch (paymentStatus) {
                // Fail and Cancel share one branch, and the Fail result carries a null payload.
                case Fail:
                case Cancel:
                    viewModel.cancelRefresh();
                    viewModel.resetCountdown();
                    viewModel.getMutablePaymentMethods().setValue(new RedirectResult.Fail(null));
                    break;
                case Success:
                    viewModel.cancelRefresh();
                    viewModel.resetCountdown();
                    MutableLiveData<RedirectResult> finishPaymentStatus = viewModel.getMutablePaymentMethods();
                    com.garravio.sdk.wallet.PaymentMethodType payType = com.garravio.sdk.wallet.PaymentMethodType.fromValue(transactionResponse.getPayType());
                    // The formatted amount fills both of the first two slots. A pay type that
                    // fromValue can't map falls back to CreditCard. The final argument is always
                    // null.
                    RedirectResult.Success success = new RedirectResult.Success(
                            strFormatAmount,
                            strFormatAmount,
                            payType == null ? com.garravio.sdk.wallet.PaymentMethodType.CreditCard : payType,
                            transactionResponse.getPayTypeData(),
                            finishedAt, null);
                    finishPaymentStatus.setValue(success);
                    break;
            }
        }
        return Unit.INSTANCE;
    }
}

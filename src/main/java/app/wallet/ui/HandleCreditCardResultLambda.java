/*
 * Finishes an add-card request once a response arrives. It clears the add-card view model's
 * loading flag, hands the response to the success callback, then runs the completion callback.
 * create or invoke binds the response to result; invoke builds a fresh instance and runs the body
 * straight away with Unit.
 */
package app.wallet.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.garravio.sdk.wallet.creditcard.add.AddCreditCardBottomSheetViewModel$handleCreditCardResult$6", f = "AddCreditCardBottomSheetViewModel.kt", l = {}, m = "invokeSuspend")
public final class HandleCreditCardResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    // Holds the bound response; invokeSuspend casts it to BaseResponse.
    public Object result;

    public final AddCardViewModel viewModel;

    public final Function1<BaseResponse, Unit> onSuccess;

    public final Function0<Unit> onComplete;

    // Both callbacks are carried into every copy that create or invoke makes.
    public HandleCreditCardResultLambda(AddCardViewModel addCardViewModel, Function1<BaseResponse, Unit> onSuccess, Function0<Unit> onComplete, Continuation<? super HandleCreditCardResultLambda> $completion) {
        super(2, (Continuation) $completion);
        viewModel = addCardViewModel;
        this.onSuccess = onSuccess;
        this.onComplete = onComplete;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> $completion) {
        HandleCreditCardResultLambda handlecreditcardresultlambda = new HandleCreditCardResultLambda(viewModel, onSuccess, onComplete, (Continuation) $completion);
        handlecreditcardresultlambda.result = value;
        return (Continuation<Unit>) (Continuation) handlecreditcardresultlambda;
    }

    @Override
    public Object invoke(Object response, Object continuation) {
        HandleCreditCardResultLambda handlecreditcardresultlambda = new HandleCreditCardResultLambda(viewModel, onSuccess, onComplete, (Continuation) continuation);
        handlecreditcardresultlambda.result = (BaseResponse) response;
        Unit unit = Unit.INSTANCE;
        handlecreditcardresultlambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        BaseResponse b = ((BaseResponse) result);
        // Loading is cleared before either callback runs, so both callbacks already see it as
        // false. Under LiveData's rules, setValue must run on the main thread.
        viewModel.loading.setValue(Boolean.FALSE);
        onSuccess.invoke(b);
        // onComplete runs only after onSuccess returns, so an exception thrown from onSuccess
        // skips it.
        onComplete.invoke();
        return Unit.INSTANCE;
    }
}

/*
 * CountDownTimer that passes each tick's remaining milliseconds to a Kotlin Function1 and does
 * nothing at finish; start and cancel come from CountDownTimer.
 */
package app.wallet.ui;

import android.os.CountDownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 每次 tick 時將剩餘時間交給 tickListener 的 CountDownTimer
 */
public final class TickCountDownTimer extends CountDownTimer {
    public final Function1<Long, Unit> tickListener;

    public TickCountDownTimer(long millisInFuture, long countDownInterval, Function1<? super Long, Unit> tickListener) {
        super(millisInFuture, countDownInterval);
        // The unchecked cast is needed because the field is typed Function1<Long, Unit>, and
        // onTick only passes a Long, which a ? super Long function accepts.
        this.tickListener = (Function1<Long, Unit>) tickListener;
    }

    /**
     * The listener is not called at finish, so it gets no final zero unless a tick delivers one.
     */
    @Override
    public void onFinish() {
        /**no-op*/
    }

    /**
     * 每次 tick 後所收到的資訊
     *
     * @param millisUntilFinished 剩餘時間
     */
    @Override
    public void onTick(long millisUntilFinished) {
        tickListener.invoke(millisUntilFinished);
    }
}

/*
 * Keeps a MediatorLiveData<Int> set to the length of the entry that the PasscodeViewModel is
 * currently on. That is the passcode while checking, and the confirmation while setting or done.
 * In mode 0 the emitted value is taken as the step; any other mode ignores the value and rereads
 * viewModel.step. The first public constructor fixes mode at 0, while the second takes it as an
 * argument.
 */
package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.PasscodeViewModel
import com.garravio.sdk.wallet.PasscodeViewModel.PasscodeStep

internal class PinLengthObserver private constructor(
    private val mode: Int,
    private val lengthData: MediatorLiveData<Int>,
    private val viewModel: PasscodeViewModel<*>,
) : Observer<Any?> {

    constructor(lengthData: MediatorLiveData<Int>, viewModel: PasscodeViewModel<*>) : this(
        0,
        lengthData,
        viewModel,
    )

    constructor(
        viewModel: PasscodeViewModel<*>,
        lengthData: MediatorLiveData<Int>,
        mode: Int,
    ) : this(
        mode,
        lengthData,
        viewModel,
    )

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // The value must be a PasscodeStep or null. A null or unlisted step returns early
                // and keeps the last published length, and a missing string counts as length 0.
                val step = value as PasscodeStep?
                val count = when (step) {
                    PasscodeStep.ReadyToCheck, PasscodeStep.Checking ->
                        viewModel.passcode.value?.length ?: 0
                    PasscodeStep.ReadyToSet, PasscodeStep.Setting, PasscodeStep.Done ->
                        viewModel.confirmation.value?.length ?: 0
                    else -> return
                }
                lengthData.value = count
            }
            1 -> {
                val step = viewModel.step.value
                // Updates after checking are ignored, so the shown length keeps following the
                // passcode currently being entered.
                if (step == PasscodeStep.ReadyToCheck || step == PasscodeStep.Checking) {
                    lengthData.value = viewModel.passcode.value?.length ?: 0
                }
            }
            else -> {
                // Every mode other than 0 and 1 lands here and does for the confirmation what mode
                // 1 does for the passcode.
                val step = viewModel.step.value
                if (step == PasscodeStep.ReadyToSet ||
                    step == PasscodeStep.Setting ||
                    step == PasscodeStep.Done
                ) {
                    lengthData.value = viewModel.confirmation.value?.length ?: 0
                }
            }
        }
    }
}

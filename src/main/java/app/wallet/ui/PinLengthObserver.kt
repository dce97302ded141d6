package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.PasscodeViewModel
import com.garravio.sdk.wallet.PasscodeViewModel.PasscodeStep

/**
 * Mode 0 reacts to step changes. Mode 1 tracks the first passcode and any other mode tracks the
 * second, both reading the current step themselves.
 */
internal class PinLengthObserver private constructor(
    private val mode: Int,
    private val lengthData: MediatorLiveData<Int>,
    private val viewModel: PasscodeViewModel,
) : Observer<Any?> {

    constructor(lengthData: MediatorLiveData<Int>, viewModel: PasscodeViewModel) : this(
        mode = 0,
        lengthData = lengthData,
        viewModel = viewModel,
    )

    /**
     * Uses a different parameter order from the other constructor, and the order decides which
     * constructor is called.
     */
    constructor(
        viewModel: PasscodeViewModel,
        lengthData: MediatorLiveData<Int>,
        mode: Int,
    ) : this(
        mode = mode,
        lengthData = lengthData,
        viewModel = viewModel,
    )

    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // A null or unlisted step returns without touching lengthData.
                val step = value as PasscodeStep?
                val count = when (step) {
                    PasscodeStep.Step1, PasscodeStep.Step2 ->
                        viewModel.firstPasscode.value?.length ?: 0
                    PasscodeStep.Step3, PasscodeStep.Step4, PasscodeStep.Step5 ->
                        viewModel.secondPasscode.value?.length ?: 0
                    else -> return
                }
                lengthData.value = count
            }
            1 -> {
                val step = viewModel.currentStep.value
                // Updates during steps 3–5 are ignored, so the shown length keeps following the
                // passcode currently being entered.
                if (step == PasscodeStep.Step1 || step == PasscodeStep.Step2) {
                    lengthData.value = viewModel.firstPasscode.value?.length ?: 0
                }
            }
            else -> {
                val step = viewModel.currentStep.value
                if (step == PasscodeStep.Step3 ||
                    step == PasscodeStep.Step4 ||
                    step == PasscodeStep.Step5
                ) {
                    lengthData.value = viewModel.secondPasscode.value?.length ?: 0
                }
            }
        }
    }
}

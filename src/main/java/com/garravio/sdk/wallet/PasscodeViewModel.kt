/*
 * Runs a six-digit passcode entry that first collects a code to check and, once step reaches
 * ReadyToSet, a confirmation that must match the first code. Each digit goes through appendDigit
 * into appendTo, which grows passcode or confirmation. When pinLength reports 6, appendTo hands
 * the full code to a step-specific handler that moves step to Checking or Setting. The step
 * LiveData is the shared state that isAfterChecking, settledPasscode, isCheckingOrSetting and
 * pinLength derive from. An empty or mismatched confirmation clears both codes and returns to
 * ReadyToCheck.
 */
package com.garravio.sdk.wallet

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.wallet.ui.CardLookupService
import app.wallet.ui.PinLengthObserver
import app.wallet.ui.checkPasscode
import app.wallet.ui.setPasscodeCoroutine
import app.wallet.ui.WalletViewModel

class PasscodeViewModel<T>(internal val useCase: CardLookupService<T>) : WalletViewModel() {
    val color = MutableLiveData(WalletColor())

    val passcode = MutableLiveData("")
    val confirmation = MutableLiveData("")
    val step = MutableLiveData(PasscodeStep.ReadyToCheck)

    /**
     * Receives whatever useCase.lookupCard returns when a confirmation fails.
     */
    val message = MutableLiveData<T>()

    val isAfterChecking: LiveData<Boolean> =
        step.map(IsAfterChecking()::apply)

    /**
     * Emits the confirmation only when step becomes Done, and null for every other step; it
     * recomputes on step changes, not on later edits to confirmation.
     */
    val settledPasscode: LiveData<String?> =
        step.map {
            when(it) {
                PasscodeStep.Done -> confirmation.value
                else -> null
            }
        }

    val pinLength = MediatorLiveData<Int>()

    /**
     * MediatorLiveData only listens to these three sources while pinLength has an active observer,
     * and appendTo relies on its value.
     */
    init {
        pinLength.addSource(step, PinLengthObserver(pinLength, this))
        pinLength.addSource(passcode, PinLengthObserver(this, pinLength,1))
        pinLength.addSource(confirmation, PinLengthObserver(this, pinLength, 2))
    }

    fun setColor(bgColor: WalletColor) {
        color.value = bgColor
    }

    fun appendDigit(char: String) {
        val mutable: MutableLiveData<String>
        val handler: (String) -> Unit

        // Checking, Setting, Done or a null step fall to the else branch and drop the digit.
        when(step.value) {
            PasscodeStep.ReadyToCheck -> {
                mutable = passcode
                handler = {
                    step.value = PasscodeStep.Checking

                    viewModelScope.launch {
                        checkPasscode(it)
                    }
                }
            }
            PasscodeStep.ReadyToSet -> {
                mutable = confirmation
                handler = {
                    step.value = PasscodeStep.Setting

                    when (confirmation.value.isNullOrEmpty()) {
                        true -> {
                            message.value =
                                useCase.lookupCard("PasscodeConfirmedIncorrect")
                            confirmation.value = null
                            passcode.value = null
                            step.value = PasscodeStep.ReadyToCheck
                        }
                        else -> {
                            // The comparison is exact and case-sensitive, so passcode "123456"
                            // with confirmation "123457" resets the flow to ReadyToCheck.
                            when (confirmation.value.equals(
                                passcode.value, ignoreCase = false
                            )) {
                                false -> {
                                    message.value =
                                        useCase.lookupCard("PasscodeConfirmedIncorrect")
                                    confirmation.value = null
                                    passcode.value = null
                                    step.value = PasscodeStep.ReadyToCheck
                                }
                                else -> {
                                    viewModelScope.launch {
                                        setPasscodeCoroutine(this@PasscodeViewModel, it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> return
        }

        appendTo(char, mutable, handler)
    }

    private fun appendTo(
        char: String, data: MutableLiveData<String>,
        function: (String) -> Unit
    ) {
        // A null field counts as empty, and at six characters further input is ignored: "12345"
        // plus "6" gives "123456", and a seventh digit changes nothing.
        val value = data.value ?: ""
        when (value.length < 6) {
            true -> {
                data.value = value + char
                // Hands the entered code on once all six digits are in
                when (pinLength.value == 6) {
                    true -> function(requireNotNull(data.value))
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    fun isCheckingOrSetting(): LiveData<Boolean> =
        step.map(IsCheckingOrSetting()::apply)

    companion object {
        // Returns the flow to its starting step with both codes cleared to null.
        fun <T> reset(viewModel: PasscodeViewModel<T>) {
            viewModel.step.value = PasscodeStep.ReadyToCheck
            viewModel.confirmation.value = null
            viewModel.passcode.value = null
        }
    }

    fun deleteLastDigit() {
        // From ReadyToSet onward, deletion edits confirmation; before that, it edits passcode.
        // "123" becomes "12", and an empty or null value stays as it is.
        val mutable = if (isAfterChecking.value == true) confirmation else passcode
        mutable.value.also {
            if (!it.isNullOrEmpty()) {
                mutable.value = it.substring(0, it.length - 1)
            }
        }
    }

    enum class PasscodeStep {
        ReadyToCheck,
        Checking,
        ReadyToSet,
        Setting,
        Done;
    }

    class IsAfterChecking : Function<PasscodeStep, Boolean> {
        /**
         * True for ReadyToSet, Setting and Done because it compares against the declaration order
         * of PasscodeStep, so reordering the constants changes the result.
         */
        override fun apply(input: PasscodeStep) =
            input.ordinal > PasscodeStep.Checking.ordinal
    }

    class IsCheckingOrSetting : Function<PasscodeStep, Boolean> {
        override fun apply(input: PasscodeStep) =
            input == PasscodeStep.Checking || input == PasscodeStep.Setting
    }
}

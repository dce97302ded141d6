/*
 * Applies the return code of a LINE binding check to the view model's member state.
 */
package app.brivanor

import com.torlanix.data.model.brivanor.MemberLineBinding
import kotlinx.coroutines.flow.FlowCollector
import status.ApiReturnCode

class MemberLineBindingCollector(
    private val viewModel: CardEntryRequest,
) : FlowCollector<MemberLineBinding> {
    override suspend fun emit(value: MemberLineBinding) {
        when (value.returnCode) {
            // The flag takes the returned value and lineBindingRequired takes its negation; for
            // example, data false gives checked false and required true.
            ApiReturnCode.API0001.toString() -> {
                viewModel.memberState.data.isLineBindingChecked = value.data
                viewModel.lineBindingRequired.value = !value.data
            }
            // API0002 and every other code only mark the check as done and leave
            // lineBindingRequired untouched.
            ApiReturnCode.API0002.toString() -> {
                viewModel.memberState.data.isLineBindingChecked = true
            }
            else -> {
                viewModel.memberState.data.isLineBindingChecked = true
            }
        }
    }
}

package app.wallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.garravio.sdk.wallet.PasscodeVerifyResult

/**
 * The verify-code page: the cellphone the code went to (title), the code field with its error,
 * the next-step button and the "didn't get the code" section with its countdowns and resend entry.
 * The field takes digits only, at most codeLength of them once the settings have given it (0
 * before).
 */
@Composable
fun VerifyCodeScreen(
    primaryColor: Int,
    minorColor: Int,
    title: String,
    codeLength: Int,
    verifyCodeState: VerifyCodeFieldState,
    noSmsState: NoReceiveSMSSectionState,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ColorIds.black_100))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(StringResources.cell_phone_number),
            color = colorResource(ColorIds.black_600),
            fontSize = dpToSp(13.dp),
        )
        Text(text = title, color = colorResource(ColorIds.black_900), fontSize = dpToSp(16.dp))
        Text(
            text = stringResource(StringResources.verification_code),
            color = colorResource(ColorIds.black_600),
            fontSize = dpToSp(13.dp),
        )
        OutlinedTextField(
            value = verifyCodeState.verifyCode,
            onValueChange = { input ->
                val digits = input.filter(Char::isDigit)
                verifyCodeState.onVerifyCodeChange(if (codeLength > 0) digits.take(codeLength) else digits)
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(StringResources.key_in_verification_code)) },
            isError = verifyCodeState.errorCodeMessageType != null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                focusedBorderColor = Color(primaryColor),
                cursorColor = Color(primaryColor),
            ),
        )
        verifyCodeState.errorCodeMessageType?.let { type ->
            Text(
                text = stringResource(
                    when (type) {
                        PasscodeVerifyResult.Invalid -> StringResources.verify_code_invalid
                        PasscodeVerifyResult.Incorrect -> StringResources.verify_code_incorrect
                    }
                ),
                color = colorResource(ColorIds.red_500),
                fontSize = dpToSp(13.dp),
            )
        }
        // Until the settings give the length, any non-empty code may be sent.
        val complete = if (codeLength > 0) {
            verifyCodeState.verifyCode.length == codeLength
        } else {
            verifyCodeState.verifyCode.isNotEmpty()
        }
        Button(
            onClick = verifyCodeState.verify,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            enabled = complete,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(primaryColor),
                contentColor = Color(minorColor),
            ),
        ) {
            Text(text = stringResource(StringResources.next_step))
        }
        NoReceiveSmsSection(primaryColor, noSmsState)
    }
}

/**
 * Collapsed: "didn't get the code", which opens only once the first resend window (initCountdown)
 * has run out. Opened: the resend entry, waiting out resendCountdown after each resend; a
 * restricted section offers no resend.
 */
@Composable
private fun NoReceiveSmsSection(primaryColor: Int, state: NoReceiveSMSSectionState) {
    val waiting = colorResource(ColorIds.black_600)
    when {
        !state.isNoReceiveSMSClicked -> {
            val countdown = state.initCountdown
            if (countdown.isNullOrEmpty()) {
                Text(
                    text = stringResource(StringResources.no_receive_sms),
                    modifier = Modifier.clickableModifier(onClick = state.onNoReceiveSMSClick),
                    color = Color(primaryColor),
                    fontSize = dpToSp(13.dp),
                )
            } else {
                Text(
                    text = stringResource(StringResources.no_receive_sms_countdown_timer, countdown),
                    color = waiting,
                    fontSize = dpToSp(13.dp),
                )
            }
        }

        state.restricted -> Text(
            text = stringResource(StringResources.verify_code_restricted),
            color = waiting,
            fontSize = dpToSp(13.dp),
        )

        else -> {
            val countdown = state.resendCountdown
            if (countdown.isNullOrEmpty()) {
                Text(
                    text = stringResource(StringResources.resend_verify_code),
                    modifier = Modifier.clickableModifier(onClick = state.resendVerification),
                    color = Color(primaryColor),
                    fontSize = dpToSp(13.dp),
                )
            } else {
                Text(
                    text = stringResource(StringResources.resend_countdown_timer, countdown),
                    color = waiting,
                    fontSize = dpToSp(13.dp),
                )
            }
        }
    }
}

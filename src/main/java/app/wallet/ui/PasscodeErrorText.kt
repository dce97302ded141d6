package app.wallet.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garravio.sdk.wallet.PasscodeEnterErrorData

/**
 * errorTextColor is a packed ARGB int that becomes a Compose Color.
 */
@Composable
fun PasscodeErrorText(
    errorTextColor: Int,
    enterErrorData: PasscodeEnterErrorData? = null
) {
    // Nothing is shown without error data or a retry limit; a missing attempt count is shown as 0.
    enterErrorData?.retryLimit?.let {
        Text(
            stringResource(
                StringResources.passcode_enter_error,
                enterErrorData.attemptsCount ?: 0,
                it.toInt()
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp)
                .padding(top = 40.dp),
            color = Color(errorTextColor),
            fontSize = with(LocalDensity.current) { 14.dp.toSp() },
            textAlign = TextAlign.Center,
            lineHeight = with(LocalDensity.current) { 21.dp.toSp() }
        )
    }
}

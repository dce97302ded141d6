/*
 * Draws the confirm-to-pay page from caller-supplied models and holds no state of its own. Which
 * method and instalment are selected, whether a method is enabled, and whether paying is allowed
 * are all read from the arguments. Every tap is reported back through a callback. The caller is
 * expected to update the models so the page recomposes with the new selection.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardTransaction
import app.wallet.ui.PaymentOption
import app.wallet.ui.PendingPaymentData
import app.wallet.ui.StoredValueTransaction
import app.wallet.ui.StringResources
import app.wallet.ui.TransactionPaymentMethod
import app.wallet.ui.WalletThemeColor
import app.wallet.ui.dpToSp
import app.wallet.ui.formatAmount
import com.garravio.sdk.wallet.AllowInstalmentInfo

/**
 * The confirm-to-pay page: the pending amount and its expiry, the payment methods to choose from
 * (a selected card lists its instalments), an add-card entry when no usable card exists, a top-up
 * entry on each stored value, and the pay button, enabled while the selected method can pay.
 */
@Composable
fun ConfirmToPayScreen(
    themeColor: WalletThemeColor,
    pendingPayment: PendingPaymentData?,
    methods: TransactionPaymentMethod?,
    canPay: Boolean,
    onSelectInstalment: (AllowInstalmentInfo) -> Unit,
    onSelectMethod: (PaymentOption) -> Unit,
    onAddCreditCard: () -> Unit,
    onAddStoredValue: (String) -> Unit,
    onConfirm: () -> Unit,
) {
    // Primary tints the selected radios, the top-up and add-card links and the pay button. Grey is
    // used for the secondary lines.
    val primary = Color(themeColor.primary)
    val grey = colorResource(ColorIds.black_600)
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // With no pending payment, the amount and expiry lines are left out and the rest of the
        // page is still drawn.
        pendingPayment?.let {
            Text(it.formattedAmount, fontSize = dpToSp(28.dp), fontWeight = FontWeight.Bold, color = colorResource(ColorIds.black_900))
            Text(stringResource(StringResources.confirm_to_pay_expiry_date) + " " + it.expiryDisplayDate, color = grey)
        }
        // A null method model or a null list draws no method rows.
        methods?.methods?.forEach { option ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable(enabled = option.isEnabled) { onSelectMethod(option) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row and its radio both call onSelectMethod with the same option. Each is
                // given the option's isEnabled flag.
                RadioButton(
                    selected = option.isSelected,
                    onClick = { onSelectMethod(option) },
                    enabled = option.isEnabled,
                    colors = RadioButtonDefaults.colors(selectedColor = primary)
                )
                // weight(1f) gives the texts the row's remaining width, so the top-up link at the
                // end keeps its own size.
                Column(modifier = Modifier.weight(1f)) {
                    when (option) {
                        is CreditCardTransaction -> {
                            // The co-brand name is used when present, otherwise the bank. For
                            // example, brand "Visa" with no co-brand and bank "Bank A" reads "Visa
                            // Bank A".
                            Text(listOf(option.cardBrand, option.coBrandName ?: option.bank).joinToString(" "))
                            Text(option.cardNumber, color = grey)
                            // The expired notice only adds a red line under the number. Whether
                            // the card can still be picked depends on isEnabled.
                            if (option.isExpired) {
                                Text(stringResource(StringResources.credit_card_expired), color = colorResource(ColorIds.red_500))
                            }
                        }
                        is StoredValueTransaction -> {
                            Text(stringResource(StringResources.pay_offline_type_stored_value) + " " + option.cardNumber)
                            // The balance is formatted with the stored value's own currency.
                            Text(stringResource(StringResources.stored_value_amount) + " " + formatAmount(option.amount, option.currency), color = grey)
                        }
                    }
                }
                // The top-up link passes the stored value's uuid. Its click is not tied to the
                // option's isEnabled.
                if (option is StoredValueTransaction) {
                    Text(
                        stringResource(StringResources.stored_value_action),
                        modifier = Modifier.clickable { onAddStoredValue(option.uuid) }.padding(8.dp),
                        color = primary
                    )
                }
            }
            // Instalment rows appear only under the selected card, indented 40dp. A selected card
            // with null instalments shows none.
            if (option is CreditCardTransaction && option.isSelected) {
                option.instalments?.forEach { instalment ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(start = 40.dp).clickable { onSelectInstalment(instalment) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = instalment == option.selectInstalment,
                            onClick = { onSelectInstalment(instalment) },
                            colors = RadioButtonDefaults.colors(selectedColor = primary)
                        )
                        Text(instalment.displayText)
                    }
                }
            }
        }
        // The add-card entry needs a loaded method model that reports no valid credit card. It
        // stays hidden while methods is null.
        if (methods != null && !methods.hasValidCreditCard) {
            Text(
                stringResource(StringResources.add_credit_card_entry),
                modifier = Modifier.clickable(onClick = onAddCreditCard).padding(vertical = 8.dp),
                color = primary
            )
        }
        // The button's enabled state comes only from canPay; the page does not work it out from
        // the selection.
        Button(
            onClick = onConfirm,
            enabled = canPay,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = primary, contentColor = Color(themeColor.minor))
        ) {
            Text(stringResource(StringResources.confirm_to_pay))
        }
    }
}

/*
 * One observer class serves several streams of the verification dialog, and the index given at
 * construction selects which one. Index 0 applies the theme colours and wallet name. Index 1
 * toggles the progress bar. Index 2 navigates to wallet activation once a verify response arrives.
 * Any other index forwards a dialog type to the result listener. Every branch casts the untyped
 * value, so each instance must observe a stream of the matching type.
 */
package app.wallet.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ActivateWalletFragment
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.VerifySmsDialog
import com.garravio.sdk.wallet.R

internal class VerifySmsObserver(
	private val owner: VerifySmsDialog,
	private val index: Int,
) : Observer<Any?> {
	override fun onChanged(value: Any?) {
		when (index) {
			0 -> {
				val themeValue = value as ThemeData?
				if (themeValue != null) {
					// parseColor throws IllegalArgumentException on a malformed colour string.
					val tintColor = Color.parseColor(themeValue.color.primaryColor)
					DrawableCompat.setTint(
						/* drawable = */ owner.positiveButton.background,
						/* tint = */ tintColor
					)
					owner.positiveButton.setTextColor(Color.parseColor(themeValue.color.minorColor))
					val tv = owner.descriptionView
					val str = owner.getString(R.string.verify_description)
					tv.setText(String.format(str, *arrayOf<Any?>(themeValue.walletName)))
					owner.progressBar.indeterminateTintList = ColorStateList.valueOf(tintColor)
				}
			}
			1 -> {
				// A null value hides the bar, just as false does.
				val visibilityValue = value as Boolean?
				owner.progressBar.visibility = if (visibilityValue == true) View.VISIBLE else View.GONE
			}
			2 -> {
				val response = value as EmptyResponse?
				if (response != null) {
					val activity = owner.requireActivity()
					val activateFragment = ActivateWalletFragment()
					val bundle = Bundle()
					val cellphone = owner.walletViewModel.getUser().profile
					// Stores null under param1 when the profile is missing.
					bundle.putString("param1", cellphone?.cellphone)
					activity.navigateWithStrategy(
						activateFragment,
						bundle,
						NavigationMode.AddStack,
					)
					owner.dismiss()
				}
			}
			else -> {
				val it = value as DialogType?
				if (it != null) {
					val lambda = owner.resultListener
					if (lambda != null) {
						lambda.invoke(it)
					}
					owner.dismiss()
				}
			}
		}
	}
}

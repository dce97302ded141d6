/*
 * Dispatches LiveData updates to one of twelve UI targets, chosen by an integer kind fixed at
 * construction. Each public constructor pairs a target type with its kind, and onChanged switches
 * on that kind to cast both the target and the emitted value. Most kinds expect ThemeData and
 * repaint buttons, icons or a sheet state with its parsed colors. The others show an error dialog
 * for a login status or fatal code, pass a string to a callback, or set a switch's checked state.
 * Null values are ignored in every branch, while a value of the wrong type throws
 * ClassCastException.
 */
package app.wallet.ui

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ConfirmDialogFragment
import com.garravio.sdk.wallet.PayFailDialogFragment
import com.garravio.sdk.wallet.CardSwitchBottomSheet
import com.garravio.sdk.wallet.ErrorDialogFragment
import com.garravio.sdk.wallet.FatalErrorCode
import com.garravio.sdk.wallet.LoginTokenStatus
import com.garravio.sdk.wallet.ManageFragment
import com.garravio.sdk.wallet.PaySuccessDialogFragment
import com.garravio.sdk.wallet.R
import com.garravio.sdk.wallet.StoredValueSuccessDialogFragment
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.UpDownDialogFragment
import com.garravio.sdk.wallet.WalletBackDialog

/**
 * Kinds are 0 to 11, one per public constructor, and only the private constructor can set any
 * other pairing, so callers outside cannot pick a kind that disagrees with the target's type.
 */
internal class TypedObserver : Observer<Any?> {
    /**
     * Kind 11 reaches the else branch in onChanged, which is the only branch that expects a
     * Boolean.
     */
    constructor(target: SwitchCompat) : this(11, target)

    /**
     * When a target's static type matches a more specific constructor below, Kotlin chooses that
     * one, so only other fragments get kind 1.
     */
    constructor(target: Fragment) : this(1, target)

    constructor(target: ErrorDialogFragment) : this(0, target)

    constructor(target: PaySuccessDialogFragment) : this(3, target)

    constructor(target: WalletBackDialog) : this(4, target)

    constructor(target: ConfirmDialogFragment) : this(5, target)

    constructor(target: StoredValueSuccessDialogFragment) : this(6, target)

    constructor(target: ManageFragment) : this(7, target)

    constructor(target: UpDownDialogFragment) : this(8, target)

    constructor(target: CardSwitchBottomSheet) : this(9, target)

    constructor(target: PayFailDialogFragment) : this(10, target)

    /**
     * Kind 2 wraps a plain String callback rather than a view.
     */
    constructor(target: Function1<String, Unit>) : this(2, target)

    /**
     * kind and target expose the backing fields; kind is typed Int?, but _kind is a non-null Int,
     * so it is never null.
     */
    private val kind: Int?
        get() = _kind

    private val target: Any?
        get() = _target

    private val _kind: Int

    private val _target: Any
    /**
     * Stores the pair as given; onChanged later casts _target back according to _kind.
     */
    private constructor(_kind: Int, target: Any) {
        this._kind = _kind
        this._target = target
    }

    /**
     * p0 is cast per branch; null is skipped via let, so a LiveData that emits null leaves the
     * target unchanged.
     */
    override fun onChanged(p0: Any?) {
        when (kind) {
            0 -> {
                val dialogFragment = target as ErrorDialogFragment
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so an invalid theme color fails inside this observer.
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    // positive button（：primary）
                    val primaryColor = Color.parseColor(nonNullTheme.color.primaryColor)
                    DrawableCompat.setTint(
                        dialogFragment.positiveButton.value.background,
                        primaryColor
                    )

                    // positive button text （：minor）
                    dialogFragment.positiveButton.value.setTextColor(
                        Color.parseColor(nonNullTheme.color.minorColor)
                    )
                }
            }

            // Each login status maps to a message string, which is shown through the host
            // activity's error dialog with a click handler built from that same status.
            1 -> {
                val fragment = target as Fragment
                val loginTokenStatus = p0 as LoginTokenStatus?
                loginTokenStatus?.let { status ->
                    // dialog show
                    val messageResId = when (status) {
                        // The when is used as a value, so it must be exhaustive to compile; adding
                        // a LoginTokenStatus case requires adding its message here.
                        LoginTokenStatus.TokenUnauthorized -> R.string.error_dialog_system_description
                        LoginTokenStatus.TokenAbandoned -> R.string.error_token_abandoned
                        LoginTokenStatus.DuplicatedLoginDetected -> R.string.dialog_duplicated_detected_desc
                    }

                    val message = fragment.getString(messageResId)
                    // requireActivity throws IllegalStateException if the fragment is not attached
                    // when the value arrives.
                    fragment.requireActivity().showErrorDialog(
                        description = message,
                        onClick = SharedErrorDialogLambda(status)
                    )
                }
            }

            2 -> {
                // This cast is unchecked at runtime because of generic erasure; the String
                // argument type is only guaranteed by the kind-2 constructor.
                val callback = target as (String) -> Unit
                val token = p0 as String?
                token?.let {
                    // prompt callback
                    callback.invoke(it)
                }
            }

            // Same theme path as kind 0, plus the icon is tinted with the primary color.
            3 -> {
                val fragment = target as PaySuccessDialogFragment
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    // positive button（：primary）
                    val primaryColor = Color.parseColor(nonNullTheme.color.primaryColor)
                    DrawableCompat.setTint(
                        fragment.positiveButton.background,
                        primaryColor
                    )

                    // iconView tint（：primary）
                    val porterDuffColorFilter =
                        PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)

                    // SRC_IN keeps the icon's shape (its alpha) and replaces its colors with the
                    // primary color.
                    fragment.iconView.colorFilter = porterDuffColorFilter

                    // positive button text （：minor）
                    fragment.positiveButton.setTextColor(
                        Color.parseColor(nonNullTheme.color.minorColor)
                    )
                }
            }

            // Both buttons use primary: the positive one as its background tint, the negative one
            // for both text and background tint, while only the positive text uses minor.
            4 -> {
                val fragment = target as WalletBackDialog
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    // positive button（：primary）
                    val primaryColor = Color.parseColor(nonNullTheme.color.primaryColor)
                    DrawableCompat.setTint(
                        fragment.positiveButtonView.background,
                        primaryColor
                    )

                    // positiveButton text （：minor）
                    fragment.positiveButtonView.setTextColor(
                        Color.parseColor(nonNullTheme.color.minorColor)
                    )
                    // negativeButton text（：primary）
                    fragment.negativeButtonView.setTextColor(
                        primaryColor
                    )

                    // negativeButton background（：primary）
                    DrawableCompat.setTint(
                        fragment.negativeButtonView.background,
                        primaryColor
                    )
                }
            }

            // Identical styling to kinds 8 and 10: primary background tint and minor text on the
            // positive button only.
            5 -> {
                val fragment = target as ConfirmDialogFragment
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    // positive button（：primary）
                    val primaryColor = Color.parseColor(nonNullTheme.color.primaryColor)
                    DrawableCompat.setTint(
                        fragment.positiveButton.background,
                        primaryColor
                    )

                    // positive button text （：minor）
                    fragment.positiveButton.setTextColor(
                        Color.parseColor(nonNullTheme.color.minorColor)
                    )

                }
            }

            // Like kind 3, but the tinted image is successImage.
            6 -> {
                val fragment = target as StoredValueSuccessDialogFragment
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    // positive button（：primary）
                    val primaryColor = Color.parseColor(nonNullTheme.color.primaryColor)
                    DrawableCompat.setTint(
                        fragment.positiveButton.background,
                        primaryColor
                    )

                    // success image tint（：primary）
                    val porterDuffColorFilter =
                        PorterDuffColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)

                    fragment.successImage.colorFilter = porterDuffColorFilter

                    // positive button text （：minor）
                    fragment.positiveButton.setTextColor(
                        Color.parseColor(nonNullTheme.color.minorColor)
                    )
                }
            }

            // Only SystemFatalError shows the system error dialog with SystemErrorHandler on
            // click; every other code falls to the empty else and does nothing.
            7 -> {
                val fragment = target as ManageFragment
                val value = p0 as FatalErrorCode?
                // listen LiveData error flag
                value?.let { errorCode ->
                    when (errorCode) {
                        FatalErrorCode.SystemFatalError -> {
                            fragment.requireActivity()
                                .showErrorDialog(
                                    description = fragment.getString(R.string.error_dialog_system_description),
                                    onClick = SystemErrorHandler
                                )
                        }

                        else -> {}
                    }
                }
            }

            8 -> {
                val fragment = target as UpDownDialogFragment
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    // positive button（：primary）
                    val primaryColor = Color.parseColor(nonNullTheme.color.primaryColor)
                    DrawableCompat.setTint(
                        fragment.positiveButton.background,
                        primaryColor
                    )

                    // positive button text （：minor）
                    fragment.positiveButton.setTextColor(
                        Color.parseColor(nonNullTheme.color.minorColor)
                    )

                }
            }

            // Instead of painting views, converts primary, minor and highlight to color ints and
            // stores them together in sheetState, replacing its previous value.
            9 -> {
                val fragment = target as CardSwitchBottomSheet
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    fragment.sheetState.value = WalletThemeColor(
                        Color.parseColor(nonNullTheme.color.primaryColor),
                        Color.parseColor(nonNullTheme.color.minorColor),
                        Color.parseColor(nonNullTheme.color.highlightColor)
                    )
                }
            }

            10 -> {
                val fragment = target as PayFailDialogFragment
                val theme = p0 as ThemeData?
                theme?.let { nonNullTheme ->
                    // positive button（：primary）
                    val primaryColor = Color.parseColor(nonNullTheme.color.primaryColor)
                    DrawableCompat.setTint(
                        fragment.positiveButton.background,
                        primaryColor
                    )
                    fragment.positiveButton.setTextColor(
                        Color.parseColor(nonNullTheme.color.minorColor)
                    )

                }
            }

            else -> {
                // Reached only for kind 11; setChecked applies the emitted Boolean.
                val switchCompat = target as SwitchCompat
                val value = p0 as Boolean?
                value?.let { checked ->
                    switchCompat.setChecked(checked)
                }
            }
        }
    }

}

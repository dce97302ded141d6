/*
 * Style and theme IDs held as compile-time int constants and inlined into callers: the
 * Theme_Payments_Wallet pair plus switch, dialog and bottom-sheet styles.
 */
package app.wallet.ui;

/**
 * 場景主題樣式
 */
public final class StyleResources {

    // themes
    public static final int Theme_Payments_Wallet_Parent = 2131952335;
    public static final int Theme_Payments_Wallet = 2131952334;

    public static final int SwitchTheme = 2131952093;

    public static final int CustomDialogFragment = 2131951902;

    public static final int CustomBottomSheetDialogFragment = 2131951901;

    public static final int CustomBottomSheet = 2131951900;
}

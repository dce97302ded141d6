/*
 * Abstract read-only view of wallet state: source page, enabled flag, restricted flag and a code
 * string, with every value supplied by subclasses.
 */
package app.wallet.ui;

import com.garravio.sdk.wallet.ExitPage;

/**
 * 電子支付狀態
 */
public abstract class WalletStateSource {

    /**
     * 場景來源
     */
    public abstract ExitPage getSource();

    /**
     * 是否開啟電子支付
     */
    public abstract boolean isEnabled();

    /**
     * 是否停權
     */
    public abstract boolean isRestricted();

    public abstract String getCode();
}

/*
 * Renders a row of equal-width buttons whose set depends on the current mode; every setMode call
 * clears and rebuilds the row. Action buttons forward to the listener, except the back-in-stock
 * pair, which calls the toggle helper and switches mode from its answer. Modes with no action show
 * a single grey button that does nothing when tapped.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.data.model.salepagev2info.SalePageWrapper;

import app.wallet.ui.R;
import backinstock.BackInStockToggle;

/**
 * The product page's bottom bar: its buttons follow the mode (add to cart and buy now, remind me,
 * the sold-out states, back-in-stock notice, share to buy). The page's own actions go to the
 * listener; the back-in-stock notice is subscribed and cancelled here.
 */
public class ProductBottomButton extends LinearLayout {

    public enum Mode {
        Normal, Not_Start, Sold_Out, Sold_Out_No_Restock, Sold_Out_Restock, Sold_Out_Choose_Nearby_Retail_Store,
        Back_In_Stock_Alert, Cancel_Back_In_Stock_Alert, Share2Buy
    }

    public interface OnButtonClickListener {
        void onCalendarClick(View view);

        void onAddToCartClick(View view);

        void onBuyNowClick(View view);

        void onShareToBuyClick(View view);

        void onNearbyStoreClick();
    }

    /**
     * Must be set before any action button is tapped, since the click lambdas call it without a
     * null check.
     */
    private OnButtonClickListener listener;
    private SalePageWrapper salePage;
    private Mode mode = Mode.Normal;
    /**
     * Read only while setMode builds the share-to-buy row, so setShared must come before
     * setMode(Share2Buy).
     */
    private boolean isShared;
    private boolean isHiddenSalePage;

    public ProductBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The bar starts in Normal mode with its two cart buttons.
        setMode(Mode.Normal);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public SalePageWrapper getSalePage() {
        return salePage;
    }

    public void setSalePage(SalePageWrapper salePage) {
        this.salePage = salePage;
    }

    public Mode getMode() {
        return mode;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setHiddenSalePage(boolean hidden) {
        isHiddenSalePage = hidden;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Clearing first keeps one mode's buttons from stacking on the previous mode's.
        removeAllViews();
        switch (mode) {
            case Normal:
                add(R.string.product_add_to_cart, false, v -> listener.onAddToCartClick(v));
                add(R.string.product_buy_now, true, v -> listener.onBuyNowClick(v));
                break;
            case Not_Start:
                add(R.string.product_calendar, true, v -> listener.onCalendarClick(v));
                break;
            case Share2Buy:
                // Once shared, the same primary slot becomes a buy-now action.
                if (isShared) add(R.string.product_share_to_buy_shared, true, v -> listener.onBuyNowClick(v));
                else add(R.string.product_share_to_buy, true, v -> listener.onShareToBuyClick(v));
                break;
            case Sold_Out_Choose_Nearby_Retail_Store:
                add(R.string.product_nearby_store, true, v -> listener.onNearbyStoreClick());
                break;
            case Back_In_Stock_Alert:
                add(R.string.product_back_in_stock_alert, true, v -> toggleBackInStock(true));
                break;
            case Cancel_Back_In_Stock_Alert:
                add(R.string.product_cancel_back_in_stock_alert, false, v -> toggleBackInStock(false));
                break;
            case Sold_Out_No_Restock:
                add(R.string.product_sold_out_no_restock, false, null);
                break;
            case Sold_Out_Restock:
                add(R.string.product_sold_out_restock, false, null);
                break;
            // Only Sold_Out reaches this branch; every other mode has its own case.
            default:
                add(R.string.product_sold_out, false, null);
                break;
        }
    }

    /** Subscribes to (or cancels) the notice for the page's SKU; the mode follows the answer. */
    private void toggleBackInStock(boolean subscribe) {
        // Without a sale page from setSalePage, the tap does nothing.
        if (salePage == null) return;
        // A true answer shows the cancel button and false the subscribe button, so the row follows
        // the answer rather than the tap.
        BackInStockToggle.INSTANCE.toggle(this, salePage, subscribe, subscribed ->
            setMode(subscribed ? Mode.Cancel_Back_In_Stock_Alert : Mode.Back_In_Stock_Alert));
    }

    /**
     * Each button has width 0 and weight 1, so n buttons split the row evenly; at density 2.0 the
     * minimum height is 96 pixels. No click listener means a light grey background; otherwise
     * primary buttons get the theme colour with white text and others white with dark grey text.
     */
    private void add(int text, boolean primary, OnClickListener click) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        button.setTextColor(primary ? Color.WHITE : Color.DKGRAY);
        button.setBackgroundColor(click == null ? Color.LTGRAY : primary ? getResources().getColor(R.color.product_theme_color, null) : Color.WHITE);
        if (click != null) button.setOnClickListener(click);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }
}

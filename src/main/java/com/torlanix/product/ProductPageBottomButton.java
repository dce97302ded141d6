/*
 * Passes the page's data and flags on to the product's bottom bar. Each method does nothing while
 * productBottomButton is null. addShoppingCartButton is only held here, and none of these methods
 * read it.
 */
package com.torlanix.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torlanix.data.model.salepage.SalePageRegularOrder;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.product.addshoppingcart.ShoppingCartAddShoppingCartBtn;
import com.torlanix.ui.ProductBottomButton;

import java.util.List;

/**
 * Holds the product page's bottom button: the product's own bar (productBottomButton) or, in cart
 * mode, the add-to-cart button (addShoppingCartButton), whichever stub the page inflates.
 */
public class ProductPageBottomButton extends FrameLayout {
    /**
     * The constructor leaves both fields unset; the page assigns whichever button it inflates.
     */
    public ProductBottomButton productBottomButton;
    public ShoppingCartAddShoppingCartBtn addShoppingCartButton;

    public ProductPageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the sale page reaches the bar.
     */
    public void setData(SalePageWrapper salePage, SalePageRegularOrder regularOrder, List<String> memberCollectionIds, ProductPageDataBinder binder) {
        if (productBottomButton != null) productBottomButton.setSalePage(salePage);
    }

    public void setIsHiddenSalePage(boolean hidden) {
        if (productBottomButton != null) productBottomButton.setHiddenSalePage(hidden);
    }

    public void setIsShared(boolean shared) {
        if (productBottomButton != null) productBottomButton.setShared(shared);
    }
}

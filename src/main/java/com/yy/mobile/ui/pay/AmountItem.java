package com.yy.mobile.ui.pay;

import com.garvato.core.pay.ProductInfo;

/**
 * One amount on the recharge screen: a product, or the custom amount the user typed.
 */
class AmountItem implements RechargeGridAdapter.Item {
    /**
     * Null for the custom amount.
     */
    final ProductInfo product;
    boolean custom;
    int customValue;

    AmountItem(ProductInfo product) {
        this.product = product;
    }

    boolean isCustom() {
        return custom;
    }

    void setCustom(boolean custom) {
        this.custom = custom;
    }

    void setCustomValue(int value) {
        this.customValue = value;
    }

    @Override
    public String getTitle() {
        if (product != null) {
            return product.name;
        }
        // A product's name comes first. The custom item shows its value only when above 0, e.g. 50
        // gives "50 Y币".
        return custom && customValue > 0 ? customValue + " Y币" : "其他金额";
    }
}

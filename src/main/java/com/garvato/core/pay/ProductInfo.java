package com.garvato.core.pay;

import java.io.Serializable;

/**
 * A recharge product: the name shown and the amount charged (in yuan, as text).
 */
public class ProductInfo implements Serializable {
    public String name;
    /**
     * Kept as text as given; nothing here checks that it is a number.
     */
    public String amount;

    public ProductInfo(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }
}

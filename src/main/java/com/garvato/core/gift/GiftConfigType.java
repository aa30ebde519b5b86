/*
 * Names the three gift config sections; GiftConfigParser keys its maps by them.
 */
package com.garvato.core.gift;

public enum GiftConfigType {
    FreeGift,
    PaidGift,
    GiftCombo,

}

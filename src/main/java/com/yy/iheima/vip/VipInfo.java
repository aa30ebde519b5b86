package com.yy.iheima.vip;

/**
 * A user's VIP state as the pay service tells it: the days left (0 or less: not VIP).
 */
public class VipInfo {
    public int uid;
    public int daysLeft;
}

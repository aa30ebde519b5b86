package com.garvato.core.operatorcus;

import java.io.Serializable;

/**
 * The carrier's monthly traffic package of this phone: monthlyStatus 1 is active (video costs
 * no traffic), 0 none; isShowActivate asks the app to offer the package.
 */
public class MonthlyTrafficInformation implements Serializable {
    /**
     * Any value other than 1 counts as no package.
     */
    public int monthlyStatus;
    public boolean isShowActivate;
    /**
     * Empty when the answer leaves them out.
     */
    public String activateUrl = "";
    public String phoneNumber = "";

    @Override
    public String toString() {
        return "MonthlyTrafficInformation{monthlyStatus=" + monthlyStatus + ", isShowActivate=" + isShowActivate + "}";
    }
}

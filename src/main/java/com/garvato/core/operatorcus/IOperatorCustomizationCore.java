package com.garvato.core.operatorcus;

/**
 * The carrier's free-traffic package: whether this phone has it and whether to offer it.
 */
public interface IOperatorCustomizationCore {
    /** Whether the package is active, so logins and video are free of traffic. */
    boolean isFreeCharge();

    /** Whether video plays free: the package is active and the phone is on the mobile network. */
    boolean isFreeTrafficEnabled();

    /**
     * The last answer; before one arrives, an empty info with monthlyStatus 0.
     */
    MonthlyTrafficInformation getMonthlyTrafficInfo();

    /**
     * Same as getMonthlyTrafficInfo, under the name other callers use.
     */
    default MonthlyTrafficInformation getMonthlyInfo() {
        return getMonthlyTrafficInfo();
    }

    /** Asks the carrier service again (onRequestMonthlyTrafficInfo). */
    void requestMonthlyTrafficInfo();

    /**
     * Whether the offer dialog was shown on this device; kept across restarts.
     */
    boolean isActivateDialogShown();

    void setActivateDialogShown(boolean shown);
}

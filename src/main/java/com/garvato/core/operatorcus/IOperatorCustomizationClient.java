package com.garvato.core.operatorcus;

import com.garvato.core.ICoreClient;

/**
 * Hears the carrier package state.
 */
public interface IOperatorCustomizationClient extends ICoreClient {
    /**
     * Called with each answer, and after a failed request with the last known info.
     */
    void onRequestMonthlyTrafficInfo(MonthlyTrafficInformation info);

    /** Whether traffic goes through the carrier's free proxy. */
    void onProxyEnableStateChange(boolean enable);
}

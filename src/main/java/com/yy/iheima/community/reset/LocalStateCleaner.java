package com.yy.iheima.community.reset;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.StatusOutlet;

public class LocalStateCleaner {
    
    public static void clear() {
        GlobalPrefCleaner.clear();
        try {
            StatusOutlet.checkStatus();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Runs `service call phone N` as a shell command for each of the two transaction codes, logging
 * each command; a failing exec is logged and the next code is still tried.
 */
package com.yy.yymeet.helper;

import com.yy.sdk.util.BaseLogger;

final class EndCallRunnable implements Runnable {
    @Override
    public void run() {
        String command;
        Runtime runtime = Runtime.getRuntime();
        int transactionCode;
        // only transaction codes 5 and 8 of the phone service are called
        for (int i = 5; i < 9; ++i) {
            if (i != 5 && i != 8) {
                continue;
            }
            transactionCode = i;
            command = "service call phone " + transactionCode + " \n";
            try {
                BaseLogger.debug("EndCallUtil", command);
                // The started process is not waited on.
                runtime.exec(command);
            } catch (Exception e) {
                BaseLogger.error("EndCallUtil", e.getMessage());
            }
        }
    }
}

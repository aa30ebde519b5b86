/*
 * Compares the status, voltage and level extras of a battery broadcast with the values cached on
 * the application. When any of them differs, it refreshes the stored battery state and notifies
 * the application. When all three cached values are -1, the first broadcast seeds them.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.FileUtil2;

class BatteryChangeReceiver extends BroadcastReceiver {
    final MyApplication application;

    BatteryChangeReceiver(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0.
        int status = intent.getIntExtra("status", 0);
        int voltage = intent.getIntExtra("voltage", 0);
        int level = intent.getIntExtra("level", 0);
        BaseLogger.info("yymeet-app", "MyApplication receive battery change broadcast:cur(" + this.application.batteryStatus + "," + this.application.batteryVoltage + "," + this.application.batteryLevel + ") intent(" + status + "," + voltage + "," + level + ")");
        // All three at -1 means nothing has been seen yet, and seeding makes the following
        // comparison equal, so that broadcast never calls onBatteryChanged.
        if (this.application.batteryStatus == -1 && this.application.batteryVoltage == -1 && this.application.batteryLevel == -1) {
            this.application.batteryStatus = status;
            this.application.batteryVoltage = voltage;
            this.application.batteryLevel = level;
        }
        if (!(this.application.batteryStatus == status && this.application.batteryVoltage == voltage && this.application.batteryLevel == level)) {
            FileUtil2.refreshBatteryState(this.application);
            this.application.onBatteryChanged();
        }
        // The state dump is built and logged only when DebugFlags.DEBUG is set.
        if (DebugFlags.DEBUG) {
            StringBuilder sb = new StringBuilder();
            FileUtil2.appendBatteryState(this.application, sb);
            BaseLogger.info("yymeet-app", "MyApplication current battery state " + sb.toString());
        }
    }
}

/*
 * On a locale broadcast, logs the network type, disconnects the service client if it is connected,
 * and recomputes the country code.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.FileUtil2;

class LocaleChangeReceiver extends BroadcastReceiver {
    final FragmentTabs.ReceiverRegistrar registrar;

    LocaleChangeReceiver(FragmentTabs.ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("mark", "mLocaleReceiver curType:" + FileUtil2.getNetworkType(this.registrar.tabsActivity));
        if (ServiceStatus.isConnected()) {
            ServiceClient.disconnect();
        }
        // The country code is updated whether or not a disconnect happened.
        PhoneNumUtil.updateCountryCode(this.registrar.tabsActivity.getApplicationContext());
    }
}

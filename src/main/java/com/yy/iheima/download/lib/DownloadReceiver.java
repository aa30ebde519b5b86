/*
 * Broadcast receiver with a no-argument constructor whose onReceive takes no action on any intent.
 */
package com.yy.iheima.download.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {

    public DownloadReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

}

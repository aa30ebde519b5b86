package com.yy.iheima.outlets;

import android.content.Context;

/** Tells the link-state listeners to read the link state again after the network changed. */
public final class ConnectionNotifier {

    private ConnectionNotifier() {
    }

    public static void notifyNetworkChanged(Context context) {
        // Only while bound; otherwise nothing is told and no exception is thrown.
        if (ServiceStatus.isBound()) {
            ServiceStatus.getLinkdConnManager().notifyConnStat();
        }
    }
}

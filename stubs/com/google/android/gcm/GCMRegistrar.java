// Stand-in for the GCM client library (com.google.android.gcm), which no registry serves: with no Google services to reach, push registers nothing and delivers nothing.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Registers the app with GCM. Registration needs the Google services framework, which this
 * device lacks, so checkDevice refuses and no registration id is ever given.
 */
public final class GCMRegistrar {
    private static final String GSF_PACKAGE = "com.google.android.gsf";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private GCMRegistrar() {
    }

    /** Checks that the device can use GCM; throws UnsupportedOperationException if not. */
    public static void checkDevice(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GSF_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UnsupportedOperationException("Device does not have package " + GSF_PACKAGE);
        }
    }

    /** Checks that the app declares a receiver of GCM messages; throws IllegalStateException if not. */
    public static void checkManifest(Context context) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            throw new IllegalStateException("No receiver for action " + ACTION_RECEIVE);
        }
    }

    /** The registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        // Always empty, unlike the library, which returns the stored id once registered.
        return "";
    }

    /** Asks GCM to register the app for the senders; GCM cannot be reached, so nothing is asked. */
    public static void register(Context context, String... senderIds) {
        // Only the device check; no registration request is sent.
        checkDevice(context);
    }
}

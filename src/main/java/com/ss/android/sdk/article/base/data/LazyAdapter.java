package com.ss.android.sdk.article.base.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Asks whether the host app has a receiver of the given class for a data event (the tag as
 * action, in the category).
 */
public class LazyAdapter {

    public static boolean query(Context context, String category, String tag, Class<?> observerClass) {
        // No context, class or tag means no receiver.
        if (context == null || observerClass == null || tag == null) {
            return false;
        }
        // setClass limits the query to the given class in this app.
        Intent intent = new Intent(tag).setClass(context, observerClass);
        if (category != null) {
            intent.addCategory(category);
        }
        return !context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_RESOLVED_FILTER).isEmpty();
    }
}

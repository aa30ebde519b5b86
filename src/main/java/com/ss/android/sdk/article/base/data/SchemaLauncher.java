package com.ss.android.sdk.article.base.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.common.util.StringUtils;

/**
 * Opens an address from a page: web addresses in the given browser screen, app schemas
 * ("sslocal://...") in whatever handles them.
 */
public class SchemaLauncher {

    public static final String EXTRA_REFERER = "referer";

    /** Whether something was opened. */
    public static boolean openUrl(Activity activity, String url, String referer, Class<?> browserClass) {
        if (activity == null || StringUtils.isEmpty(url)) {
            // An empty address opens nothing.
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent;
        // Without a browser class, web addresses take the app schema branch too.
        if (("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && browserClass != null) {
            intent = new Intent(activity, browserClass);
            intent.setData(uri);
            if (!StringUtils.isEmpty(referer)) {
                intent.putExtra(EXTRA_REFERER, referer);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // Limited to this app's own package, so only its screens can handle the address.
            intent.setPackage(activity.getPackageName());
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Nothing in the app handles the address.
            return false;
        }
    }
}

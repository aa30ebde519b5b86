package com.yy.iheima.util;

import android.content.Intent;

import com.umeng.socialize.controller.UMSocialService;
import com.yy.iheima.BaseActivity;

/**
 * The social share service of a screen: made with every platform's handler and the share
 * targets, given the platforms' activity results, and let go when the screen goes.
 */
public final class ShareServiceHelper {

    private ShareServiceHelper() {
    }

    public static UMSocialService createService(BaseActivity activity) {
        // The handlers are added to this service; the share targets are then set on the same
        // service before it is returned.
        UMSocialService service = ShareUtils.initShareService(activity);
        ShareUtils.configureShareTargets(service);
        return service;
    }

    /** Passes a platform's answer (a log-in or share page) to its handler. */
    public static void onActivityResult(UMSocialService service, int requestCode, int resultCode, Intent data) {
        // Must be called from the screen's onActivityResult, or a platform's log-in or share page
        // result never reaches its handler.
        ShareUtils.dispatchActivityResult(service, requestCode, resultCode, data);
    }

    /** Lets go of what the screen was sharing, so the service keeps no content of a closed screen. */
    public static void release(UMSocialService service) {
        // A null service is ignored, so release may be called when the screen goes even if
        // createService never ran.
        if (service != null) {
            service.setShareMedia(null);
        }
    }
}

// Stand-in for the YY hot-patch library (com.yy.yymobilepatch), which no registry serves: its native patch engine is absent, so no patch is ever applied.
package com.yy.yymobilepatch;

import android.content.Context;

import java.io.File;

/**
 * Applies code patches to the running app. The native engine that does this is not part of this
 * build: every call answers false (not applied) and leaves the app unchanged.
 */
public final class GarvaToPatch {

    private GarvaToPatch() {
    }

    public static boolean applyPatchWithAppIds(Context context, File patch, String appId, String aesAppId) {
        return applyPatch(context, patch);
    }

    public static boolean applyPatch(Context context, File patch) {
        return false;
    }

    public static boolean applyPatchWithArgs(Context context, File patch, String soName, String method) {
        return applyPatch(context, patch);
    }
}

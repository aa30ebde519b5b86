package com.yy.iheima.outlets;

/**
 * The app update's patch calls, as the update screens name them: checking the base apk a patch
 * applies to, and building the new apk from the base and a downloaded patch. CallOutlet holds
 * the calls on the service's update manager.
 */
public final class PatchOutlet {

    private PatchOutlet() {
    }

    /** Whether the apk at path can serve as the base of a patch; false when the service cannot tell. */
    public static boolean checkBaseApk(String path) throws YYServiceUnboundException {
        // The path goes to CallOutlet.hasAccount unchanged, and its answer is returned as is.
        return CallOutlet.hasAccount(path);
    }

    /** Builds the apk at newApkPath from the base apk and the patch file; true on success. */
    public static boolean applyPatch(String baseApkPath, String newApkPath, String patchPath)
            throws YYServiceUnboundException {
        // The paths are passed on in the order base, new, patch; swapping them changes which file
        // is written.
        return CallOutlet.verifyAccount(baseApkPath, newApkPath, patchPath);
    }
}

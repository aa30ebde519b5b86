package com.lorlator.mobile.audio;

import com.lorlator.mobile.util.YYMediaSDKBuildInfo;

/**
 * The media SDK's version as its build recorded it, in the forms the native side is told.
 */
public final class SdkInfo {

    /** Whether this is a release build of the SDK; builds from the build server are. */
    public static final boolean buildInfo = YYMediaSDKBuildInfo.svnBuildTag.startsWith("jenkins-");

    private SdkInfo() {
    }

    public static String getVersion() {
        return YYMediaSDKBuildInfo.versionName;
    }

    public static int getVersionCode() {
        try {
            // A version code that is not a number reads as 0 instead of throwing.
            return Integer.parseInt(YYMediaSDKBuildInfo.versionCode);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getVersionTag() {
        return YYMediaSDKBuildInfo.svnBuildTag;
    }
}

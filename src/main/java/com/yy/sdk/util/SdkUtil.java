package com.yy.sdk.util;

/**
 * The build switches under the name the sign-up screen reads; see DebugFlags.
 */
public final class SdkUtil extends DebugFlags {
    /**
     * Private, so this class is never instantiated; use its inherited statics.
     */
    private SdkUtil() {
    }
}

package com.yy.sdk.util;

/**
 * SIM and device identifiers for the sign-up screens; see DensityUtil.
 */
public final class SimUtil extends DensityUtil {
    /**
     * Private, so this class is never instantiated; use its inherited statics.
     */
    private SimUtil() {
    }
}

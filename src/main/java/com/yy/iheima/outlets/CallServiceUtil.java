package com.yy.iheima.outlets;

/** The state of the service as the call and contact screens check it before a request. */
public final class CallServiceUtil {

    private CallServiceUtil() {
    }

    public static boolean isServiceBound() {
        // Bound does not mean ready; use isServiceReady before requests that need the service up.
        return ServiceStatus.isBound();
    }

    public static boolean isServiceReady() {
        return ServiceStatus.isReady();
    }

    /**
     * Gives the same answer as isServiceReady.
     */
    public static boolean isReady() {
        return ServiceStatus.isReady();
    }
}

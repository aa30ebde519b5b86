package com.garvato.core.utils;

/**
 * Service types of the service module. The entertainment service's type depends on the server
 * environment chosen in Env; ENT_SVC_TYPE holds the one in use.
 */
public final class SvcConstants {
    public static final int ENT_SVC_TYPE_PRODUCT = 15013;
    public static final int ENT_SVC_TYPE_DEV = 60005;
    public static final int ENT_SVC_TYPE_TEST = 60035;

    /**
     * Not final, so it can be switched to the dev or test value at run time; it starts at the
     * product value.
     */
    public static int ENT_SVC_TYPE = ENT_SVC_TYPE_PRODUCT;

    private SvcConstants() {
    }
}

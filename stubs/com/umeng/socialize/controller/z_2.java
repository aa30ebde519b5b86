// Stand-in for the Umeng social share SDK (com.umeng.socialize, bundled under shrunk names), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the share service of a descriptor, one per descriptor.
 */
public final class z_2 {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    private z_2() {
    }

    public static synchronized UMSocialService z(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}

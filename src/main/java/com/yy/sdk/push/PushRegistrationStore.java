package com.yy.sdk.push;

import android.text.TextUtils;

/**
 * The push channel's registration id of this device, kept while the process lives; an empty id
 * means not registered.
 */
public final class PushRegistrationStore {
    private static final PushRegistrationStore INSTANCE = new PushRegistrationStore();

    /**
     * The field is volatile, so a setRegId on one thread is seen by readers on other threads.
     */
    private volatile String regId = "";

    private PushRegistrationStore() {
    }

    public static PushRegistrationStore getInstance() {
        return INSTANCE;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String id) {
        // null is stored as empty, so getRegId never returns null and isRegistered reports not
        // registered.
        regId = id == null ? "" : id;
    }

    public boolean isRegistered() {
        return !TextUtils.isEmpty(regId);
    }
}

package com.yy.sdk.client;

import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.v.LinkdService;

/**
 * The link as the app sees it: its state, the reason of the last drop, a reset and a connect.
 */
final class LinkdServiceImpl extends LinkdService.Stub {
    private final YYClient client;

    LinkdServiceImpl(YYClient client) {
        this.client = client;
    }

    @Override
    public int getConnStat() {
        return client.getLinkState();
    }

    @Override
    public int getConnExtra() {
        // The extra value is the reason of the last kick, as YYClient keeps it.
        return client.getLastKickReason();
    }

    @Override
    public void reset() {
        client.resetLink();
    }

    @Override
    public void connect(ServiceCallback2 callback) {
        // The callback is passed on as is; YYClient decides when it is answered.
        client.connect(callback);
    }
}

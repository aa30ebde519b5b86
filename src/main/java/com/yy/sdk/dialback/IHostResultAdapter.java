/*
 * Wraps a HostRsp in a new HostRsp.Stub and forwards the host response to it through
 * CallbackPoster.
 */
package com.yy.sdk.dialback;

import java.util.List;

import com.yy.iheima.outlets.CallbackPoster;

public class IHostResultAdapter extends HostRsp.Stub {
    private HostRsp callback;

    public IHostResultAdapter(HostRsp callback) {
        this.callback = callback;
    }

    @Override
    public void notifyHostResponse(int requestType, String json, int appRet, List hostList) {
        CallbackPoster.postHostResponse(this.callback, requestType, json, appRet, hostList);
        // Clearing the field after forwarding means a second response would pass null to
        // CallbackPoster.
        this.callback = null;
    }
}

package com.yy.iheima.outlets;

import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.community.CommunityManager;
import com.yy.sdk.module.community.CommunityRequest;
import com.yy.sdk.service.YYService;

/**
 * The community outlets' way to the service: its community manager on the service's connection,
 * and the signed-in account that heads the requests. Throws while the service is not bound.
 */
final class CommunityLink {

    private CommunityLink() {
    }

    static YYClient client() throws YYServiceUnboundException {
        // Called only for its exception while the service is unbound; the result is not used.
        ServiceStatus.getService();
        YYClient c = YYService.getClient();
        // Bound but the client not created yet still throws, so callers never get a null client.
        if (c == null) {
            throw new YYServiceUnboundException("YYService not created");
        }
        return c;
    }

    static CommunityManager manager() throws YYServiceUnboundException {
        // Looked up on each call, so requests always go on the client's current connection.
        return CommunityManager.getInstance(client().getConnection());
    }

    static int myUid() throws YYServiceUnboundException {
        return client().getConfig().getUid();
    }

    static int appId() throws YYServiceUnboundException {
        return client().getConfig().getAppId();
    }

    /** A request that starts with the uid, then the seq (the feed ones and most video ones). */
    static CommunityRequest uidSeq() throws YYServiceUnboundException {
        // Field order matters: the uid first, then the seq. seqUid gives the reverse for the video
        // requests that expect it.
        return new CommunityRequest().putInt(myUid()).seq();
    }

    /** A video request that starts with the seq, then the uid. */
    static CommunityRequest seqUid() throws YYServiceUnboundException {
        return new CommunityRequest().seq().putInt(myUid());
    }
}

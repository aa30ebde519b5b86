package com.garvato.core.truelove;

import com.garvato.core.ICoreClient;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;

/**
 * Answers of the true-love core.
 */
public interface ITrueLoveClient extends ICoreClient {
    /**
     * result 0 is success; anchors are keyed by uint32, and extendInfo is passed on as received.
     */
    void onAllTloveAnchor(Uint32 result, long uid, Map<Uint32, TrueLoveInfo.AnchorInfo> anchors, Map<String, String> extendInfo);

    void onQueryIsTLOverDue(long uid, long anchorUid, TrueLoveProtocol.UserTLOverdueInfo info);

    /** Flowers given on the user's behalf (corp of them). */
    void onAutoFlower(long uid, long corp, Map<String, String> param);

    /**
     * Sent by clearRedPoint; it carries no data.
     */
    void dismissTrueLoveRedDot();
}

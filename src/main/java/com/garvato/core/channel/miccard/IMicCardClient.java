package com.garvato.core.channel.miccard;

import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * Hears the mic card (the picture shown while the mic holder has no video).
 */
public interface IMicCardClient extends ICoreClient {
    /**
     * Only non-empty urls, in the order the service sent them; the list may be empty.
     */
    void onQueryMicCard(long topCid, long subCid, long micUid, List<String> micCardUrlList);
}

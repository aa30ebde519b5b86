package com.garvato.core.profile;

/**
 * Profiles of the live part's users (anchor levels, living room, follows) and anchors' fans
 * counts, from the entertainment service. Answers reach IProfileClient.
 */
public interface ProfileCore {
    /**
     * Answers with onRequestProfile only on success; a failed query gets no callback.
     */
    void requestProfile(long uid);

    /**
     * Answers with onQueryFansNum; code -1 when the request failed.
     */
    void queryFansNum(long uid);
}

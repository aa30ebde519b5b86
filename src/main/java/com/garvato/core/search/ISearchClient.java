/*
 * Callback interface for search results; SearchCoreImpl reaches these methods through
 * notifyClients by method name as a string, so renaming one here breaks that dispatch unless the
 * string there changes too.
 */
package com.garvato.core.search;

import com.garvato.core.ICoreClient;
import com.garvato.core.search.data.HotTag;
import com.garvato.core.search.data.LiveRecommend;
import com.garvato.core.search.data.TagRecommend;
import com.garvato.core.search.data.V3SearchResult;

import java.util.List;

/**
 * <p> 搜索
 *
 */
public interface ISearchClient extends ICoreClient {
    void OnGetHotSearchKeys(List<String> keys);

    void OnGetHisSearchKeys(List<String> keys);

    void OnChannelSearchRsp(long resultCode, String message, List<SearchResultProtocol.SearchResultMarshall> searchResults);

    void OnGetAssocSearchRsp(String key, List<String> assocKeys);

    void OnQueryHotTagShenquRsp(int code, List<HotTag> tags);

    void OnHotTagSerachKeyRsp(List<TagRecommend> tagRecommends);

    void OnHotLiveRsp(String key, List<LiveRecommend> liveRecommends);

    /**
     * resultJson carries the live, ShenquResult and channel lists already parsed from the response
     * groups.
     */
    void OnNewSearchRsp(final String key, int sum, int flag, V3SearchResult resultJson);
}

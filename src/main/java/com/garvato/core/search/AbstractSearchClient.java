/*
 * Implements every ISearchClient callback as an empty method, so a listener can extend it and
 * override only the responses it cares about.
 */
package com.garvato.core.search;

import com.garvato.core.search.data.HotTag;
import com.garvato.core.search.data.LiveRecommend;
import com.garvato.core.search.data.TagRecommend;
import com.garvato.core.search.data.V3SearchResult;

import java.util.List;

/**
 * <p> 搜索
 *
 */
public class AbstractSearchClient implements ISearchClient {
    @Override
    public void OnGetHotSearchKeys(List<String> keys) {
    }

    @Override
    public void OnGetHisSearchKeys(List<String> keys) {
    }

    /**
     * SearchCoreImpl calls this for every channel search response, successful or not; the default
     * ignores it.
     */
    @Override
    public void OnChannelSearchRsp(long resultCode, String message, List<SearchResultProtocol.SearchResultMarshall> searchResults) {
    }

    @Override
    public void OnGetAssocSearchRsp(String key, List<String> assocKeys) {
    }

    @Override
    public void OnQueryHotTagShenquRsp(int code, List<HotTag> tags) {
    }

    @Override
    public void OnHotTagSerachKeyRsp(List<TagRecommend> tagRecommends) {
    }

    @Override
    public void OnHotLiveRsp(String key, List<LiveRecommend> liveRecommends) {
    }

    @Override
    public void OnNewSearchRsp(String key, int sum, int flag, V3SearchResult resultJson) {
    }
}

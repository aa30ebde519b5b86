/*
 * Serves search requests and keeps the search history. Keyword, suggestion, category and
 * extra-info requests go out through sendEntRequest, and their responses reach onReceive, which
 * matches the message uri, turns the payload into result objects and hands them to ISearchClient
 * listeners through notifyClients. Hot keys, hot tags and hot live entries are fetched over HTTP
 * with RequestManager and answered through separate listener objects given this instance. History
 * lives in an in-memory queue backed by SearchKeyStore; the queue is filled from the store lazily
 * on first use and every change is written back as a full list.
 */
package com.garvato.core.search;

import com.yy.mobile.http.HttpErrorListener;
import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.util.collection.FixedSizeQueue;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.CoreUrls;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.search.data.ChannelResult;
import com.garvato.core.search.data.LiveResult;
import com.garvato.core.search.data.ShenquResult;
import com.garvato.core.search.data.V3SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class SearchCoreImpl extends AbstractBaseCore
        implements IEntClient, SearchClient {

    /**
     * Cache of hot keys; while it is empty, getHotSearchKeys fetches over HTTP instead of
     * answering from it.
     */
    List<String> hotSearchKeys = new ArrayList<>();
    /**
     * In-memory history, oldest first, created with a size of 15; empty also means not yet loaded,
     * which is why readers reload from keyStore when it is empty.
     */
    private Queue<String> hisSearchKeys = new FixedSizeQueue<>(15);

    /**
     * Shared listeners reused for every hot-key request.
     */
    HttpResponseListener<String> hotKeysResponse = new com.garvato.core.search.HotKeysResponseListener(this);
    HttpErrorListener hotKeysError = new com.garvato.core.search.HotKeysErrorListener(this);

    private SearchKeyStore keyStore = SearchKeyStore.getInstance();


    public SearchCoreImpl() {
        CoreManager.addClient((Object) this);
        // Registers the search protocol messages when the core is built, before any request below
        // can be sent.
        SearchResultProtocol.registerProtocols();
    }

    @Override
    public void getHisSearchKeys() {
        // An empty queue is taken as not yet loaded, so after the last entry is deleted this
        // reloads from the store, which by then also holds an empty list.
        if (hisSearchKeys.isEmpty()) {
            List<String> temp = keyStore.getHistory();
            hisSearchKeys.addAll(temp);
        }
        // Clients get a copy, so they cannot change the queue and later saves do not alter the
        // list they hold.
        List<String> result = new ArrayList<>();
        result.addAll(hisSearchKeys);
        notifyClients(ISearchClient.class, "OnGetHisSearchKeys", result);
    }

    @Override
    public void clearHisSearchKeys() {
        // Both must be cleared: clearing only the queue would bring the history back on the next
        // read, since readers reload from the store.
        hisSearchKeys.clear();
        keyStore.clear();
    }

    public void getHotSearchKeys() {
        // An empty cache triggers a network fetch and no callback here; a filled one is sent
        // straight to clients as the same list, not a copy.
        if (hotSearchKeys.isEmpty()) {
            requestHotSearchKeys(CoreUrls.HOT_SEARCH_KEYS_URL);
        } else {
            notifyClients(ISearchClient.class, "OnGetHotSearchKeys", hotSearchKeys);
        }
    }

    public void reqSearch(String key) {
        SearchResultProtocol.KeywordRequest keywordRequest = new SearchResultProtocol.KeywordRequest();
        keywordRequest.keyword = key;
        sendEntRequest(keywordRequest);
    }

    @Override
    public void saveSerachKey(String key) {
        // Null or empty keys are dropped, so they never enter the history.
        if (key == null || key.isEmpty()) {
            return;
        }
        // Load stored history first; otherwise the save below would overwrite the store with just
        // this key.
        if (hisSearchKeys.isEmpty()) {
            hisSearchKeys.addAll(keyStore.getHistory());
        }
        // An existing key is moved to the tail: with history [a, b, c], saving a gives [b, c, a].
        if (hisSearchKeys.contains(key)) {
            hisSearchKeys.remove(key);
        }
        hisSearchKeys.offer(key);
        List<String> temp = new ArrayList<>();
        temp.addAll(hisSearchKeys);
        // The whole queue is written back each time, so the store mirrors the queue after every
        // save.
        keyStore.save(temp);
    }

    @Override
    public void deleteSearchKey(String key) {
        if (key == null || key.isEmpty()) {
            return;
        }
        // A key not in the history leaves the queue unchanged, but the store is still rewritten
        // from the queue.
        if (hisSearchKeys.contains(key)) {
            hisSearchKeys.remove(key);
        }
        List<String> temp = new ArrayList<>();
        temp.addAll(hisSearchKeys);
        keyStore.save(temp);
    }


    @Override
    public void reqAssocSearch(String key) {
        SearchResultProtocol.KeywordOptionsRequest request = new SearchResultProtocol.KeywordOptionsRequest();
        request.keyword = key;
        sendEntRequest(request);
        LiveChannelLog.info("Tavin", "[Search].[Assoc].[Req] Key = " + key);
    }

    /**
     * Sends the keyword with type and category wrapped as unsigned 32-bit values; reqV3Search does
     * the same with a different request class.
     */
    public void reqNewSearch(String key, int type, int category) {
        SearchResultProtocol.CategoryPushNotice request = new SearchResultProtocol.CategoryPushNotice();
        request.keyword = key;
        request.type = new Uint32(type);
        request.category = new Uint32(category);
        sendEntRequest(request);
        LiveChannelLog.debug("Tavin", "[Search].[New].[Req] Key = " + key);
    }

    @Override
    public void reqHotTagShenqu() {
        SearchResultProtocol.ExtraInfoRequest request = new SearchResultProtocol.ExtraInfoRequest();
        sendEntRequest(request);
        LiveChannelLog.info("Tavin", "[Search].[Recommend].[ShenQu].[Req]");
    }

    /**
     * Null params means the tag URL is requested as is; the response and the error go to listeners
     * holding this instance.
     */
    public void reqHotTagSerachKey() {
        LiveChannelLog.info("Tavin", "[Serach].[HotTag].[Req]");
        RequestManager.instance().submitRequest(CoreUrls.HOT_TAG_SEARCH_KEY_URL, null, new com.garvato.core.search.HotTagResponseListener(this), new HotTagErrorListener(this));
    }

    @Override
    public void reqHotLive() {
        RequestManager.instance().submitRequest(CoreUrls.HOT_LIVE_URL, null, new com.garvato.core.search.HotLiveResponseListener(this), new HotLiveErrorListener(this));
    }

    @Override
    public void reqV3Search(String key, int type, int category) {
        SearchResultProtocol.CategoryRequest request = new SearchResultProtocol.CategoryRequest();
        request.keyword = key;
        request.type = new Uint32(type);
        request.category = new Uint32(category);
        sendEntRequest(request);
        LiveChannelLog.debug("Tavin", "[Search].[V3].[Req] Key = " + key + ", +searchType= " + type + ", searchEntry=" + category);
    }

    private void requestHotSearchKeys(String hotSearchKeysUrl) {
        RequestManager.instance().submitRequest(hotSearchKeysUrl,
                null,
                hotKeysResponse,
                hotKeysError);
    }

    /**
     * @param pak 回调信息
     */
    @Override
    public void onReceive(EntProtocol pak) {
        // Packets from other services are ignored; within the search service each response type is
        // picked by its message uri.
        if (pak.getServiceId().equals(SearchResultProtocol.SearchServiceIds.serviceId)) {
            if (pak.getMessageUri().equals(SearchResultProtocol.SearchResultResponse.messageUri)) {
                SearchResultProtocol.SearchResultResponse rsp = (SearchResultProtocol.SearchResultResponse) pak;
                // A zero result code saves the response's message as a history key; the clients
                // are notified whatever the code.
                if (rsp.resultCode.longValue() == 0) {
                    saveSerachKey(rsp.message);
                }
                notifyClients(ISearchClient.class, "OnChannelSearchRsp", rsp.resultCode.longValue(), rsp.message, rsp.results);
            } else if (pak.getMessageUri().equals(SearchResultProtocol.TagListResponse.messageUri)) {
                SearchResultProtocol.TagListResponse rsp = (SearchResultProtocol.TagListResponse) pak;
                LiveChannelLog.info("Tavin", "[Search].[Assoc].[Rsp] SearchKey = " + rsp.text + " Size = " + rsp.tags.size());
                notifyClients(ISearchClient.class, "OnGetAssocSearchRsp", rsp.text, rsp.tags);
            } else if (pak.getMessageUri().equals(SearchResultProtocol.ExtraInfoResponse.messageUri)) {
                // 不做处理
            } else if (pak.getMessageUri().equals(SearchResultProtocol.RecommendListPushResponse.messageUri)) {
                SearchResultProtocol.RecommendListPushResponse rsp = (SearchResultProtocol.RecommendListPushResponse) pak;
                V3SearchResult v3SearchResult = new V3SearchResult();
                LiveChannelLog.debug("Tavin", "[Search].[New].[Rsp] serachRsp = " + rsp.groups.toString());
                Map<Uint32, Map<String, String>> group;
                Map<String, String> content;
                // Each group maps a sub type to one result's fields: 0 builds a LiveResult, 1 a
                // ShenquResult, 2 a ChannelResult, and any other sub type is skipped. Groups [{0:
                // m1}, {1: m2, 2: m3}] yield one result in each list.
                for (int i = 0; i < rsp.groups.size(); i++) {
                    group = rsp.groups.get(i);
                    for (Uint32 subType : group.keySet()) {
                        content = group.get(subType);
                        if (subType.intValue() == 0) {
                            LiveResult liveResult = new LiveResult();
                            liveResult.parse(content);
                            v3SearchResult.liveResultList.add(liveResult);
                        } else if (subType.intValue() == 1) {
                            ShenquResult shenQuResult = new ShenquResult();
                            shenQuResult.parse(content);
                            v3SearchResult.shenQuResultList.add(shenQuResult);
                        } else if (subType.intValue() == 2) {
                            // SearchPage Receive ChannelResult Json
                            if (rsp.total.intValue() == 0) {
                                LiveChannelLog.info(this, "[nori] [Search].[V3].[Rsp] channelResult=" + content.toString());
                            }
                            ChannelResult channelResult = new ChannelResult();
                            channelResult.parse(content);
                            v3SearchResult.channelResultList.add(channelResult);
                        }
                    }
                }
                LiveChannelLog.debug("Tavin", "[Search].[New].[Rsp] SearchKey = " + rsp.token
                        + " liveResultList.Size = " + v3SearchResult.liveResultList.size()
                        + " shenQuResultList.Size = " + v3SearchResult.shenQuResultList.size()
                );
                // Clients get the token, total, flag and the parsed lists.
                notifyClients(ISearchClient.class, "OnNewSearchRsp", rsp.token, rsp.total.intValue(), rsp.flag.intValue(),
                        v3SearchResult);
            } else if (pak.getMessageUri().equals(SearchResultProtocol.RecommendListResponse.messageUri)) {
                // Parses groups exactly like the push branch above; only the log text and the
                // callback name passed to notifyClients differ.
                SearchResultProtocol.RecommendListResponse rsp = (SearchResultProtocol.RecommendListResponse) pak;
                V3SearchResult v3SearchResult = new V3SearchResult();
                LiveChannelLog.debug("Tavin", "[Search].[V3].[Rsp] serachRsp = " + rsp.groups.toString());
                Map<Uint32, Map<String, String>> group;
                Map<String, String> content;
                for (int i = 0; i < rsp.groups.size(); i++) {
                    group = rsp.groups.get(i);
                    for (Uint32 subType : group.keySet()) {
                        content = group.get(subType);
                        if (subType.intValue() == 0) {
                            LiveResult liveResult = new LiveResult();
                            liveResult.parse(content);
                            v3SearchResult.liveResultList.add(liveResult);
                        } else if (subType.intValue() == 1) {
                            ShenquResult shenQuResult = new ShenquResult();
                            shenQuResult.parse(content);
                            v3SearchResult.shenQuResultList.add(shenQuResult);
                        } else if (subType.intValue() == 2) {
                            // SearchPage Receive ChannelResult Json
                            if (rsp.total.intValue() == 0) {
                                LiveChannelLog.info(this, "[nori] [Search].[V3].[Rsp] channelResult=" + content.toString());
                            }
                            ChannelResult channelResult = new ChannelResult();
                            channelResult.parse(content);
                            v3SearchResult.channelResultList.add(channelResult);
                        }
                    }
                }
                LiveChannelLog.debug("Tavin", "[Search].[V3].[Rsp] SearchKey = " + rsp.token
                        + " liveResultList.Size = " + v3SearchResult.liveResultList.size()
                        + " shenQuResultList.Size = " + v3SearchResult.shenQuResultList.size()
                );
                notifyClients(ISearchClient.class, "OnV3SearchRsp", rsp.token, rsp.total.intValue(), rsp.flag.intValue(),
                        v3SearchResult);
            }

        }
    }

    /**
     * Errors and connection changes from the service are not handled here.
     */
    @Override
    public void onError(EntProtocol pak, EntError entError) {
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState svcConnectState) {
    }
}

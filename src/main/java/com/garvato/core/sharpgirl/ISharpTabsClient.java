/*
 * Callback interface for the replies to the requests named in its method comments: tabs, a list
 * payload as a plain Object, a praise outcome and an unread count.
 */
package com.garvato.core.sharpgirl;

import com.garvato.core.ICoreClient;
import com.garvato.core.live.gson.SharpTabsInfo;

import java.util.List;

public interface ISharpTabsClient extends ICoreClient {

    /**
     * 请求选秀Tabs
     */
    void onSharpTabs(int ent, List<SharpTabsInfo> tabs);

    /**
     * 请求选秀列表
     */
    void onSharpInfos(Object obj);

    /**
     * 请求点赞
     */
    void onPraisePhoto(boolean success, int uid, int extra);

    /**
     * 请求查询未读消息数
     */
    void onQueryUnReadMessageCount(int extra);
}

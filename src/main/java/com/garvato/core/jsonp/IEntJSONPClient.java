package com.garvato.core.jsonp;

import com.garvato.core.ICoreClient;

import java.util.Map;

/**
 * JSONP消息回调
 */
public interface IEntJSONPClient extends ICoreClient {

    /**
     * 收到指定URI的JSONP消息
     * @param msgList 消息数据
     * @param uri 消息URI
     */
    void onReceiveJSONPFromUri(Map msgList, String uri);

    /**
     * 收到JSONP消息
     * @param jsonpMessage JSONP消息
     */
    void onReceiveJSONP(JsonpMessage jsonpMessage);
}

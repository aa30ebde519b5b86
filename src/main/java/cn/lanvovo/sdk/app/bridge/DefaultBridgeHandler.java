/*
 * Fallback handler used for messages with no handler name: it logs the incoming data and replies
 * with a fixed string if a callback is given.
 */
package cn.lanvovo.sdk.app.bridge;

import cn.lanvovo.sdk.app.Logger;

/**
 * 默认的BridgeHandler
 */
public class DefaultBridgeHandler implements BridgeHandler {
    private String tag = "LanvovoJSBridge";

    public DefaultBridgeHandler() {
    }

    @Override
    public void handle(String data, ResponseCallback callback) {
        Logger.info(this.tag, "获取Web端数据：" + data);
        if (callback != null) {
            //添加默认的回调处理
            callback.respond("返回Native端默认数据");
        }

    }
}

/*
 * Routes the JSON array received from the web side to the right Java code. Each parsed message
 * that has a response id is a reply to an earlier native call. Its stored callback in the web
 * view's responseCallbacks is invoked once and then removed. Every other message is a request: it
 * goes to the handler registered under its name, or to the default handler when it has none. Its
 * reply is routed back through a CallbackResponder or dropped by an EmptyResponseCallback.
 */
package cn.lanvovo.sdk.app.bridge;

import android.text.TextUtils;

import java.util.List;

/**
 * 消息分发器
 */
class MessageDispatcher implements ResponseCallback {
    final LanvovoJSBridgeWebView webView;

    MessageDispatcher(LanvovoJSBridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void respond(String json) {
        List messages;
        try {
            messages = BridgeMessage.parse(json);
        } catch (Exception e) {
            // Parse failures are not reported; the whole batch is ignored.
            return;
        }

        if (messages != null && messages.size() != 0) {
            for(int i = 0; i < messages.size(); ++i) {
                BridgeMessage message = (BridgeMessage)messages.get(i);
                String responseId = message.getResponseId();
                if (!TextUtils.isEmpty(responseId)) {
                    this.webView.responseCallbacks.get(responseId).respond(message.getResponseData());
                    // Removal after the call makes each stored callback one-shot, so a repeated
                    // response id finds no entry.
                    this.webView.responseCallbacks.remove(responseId);
                } else {
                    //判断是否有收到callbackId
                    //这个callbackId主要用来添加到response 中
                    String callbackId = message.getCallbackId();
                    ResponseCallback callback;
                    if (!TextUtils.isEmpty(callbackId)) {
                        //把callbackId 添加到ResponseCallback 中
                        callback = new CallbackResponder(this, callbackId);
                    } else {
                        callback = new EmptyResponseCallback(this);
                    }

                    BridgeHandler bridgeHandler;
                    if (!TextUtils.isEmpty(message.getHandlerName())) {
                        bridgeHandler = this.webView.messageHandlers.get(message.getHandlerName());
                    } else {
                        bridgeHandler = this.webView.defaultHandler;
                    }

                    // A handler name with no registered handler, or no default handler, drops the
                    // request without replying.
                    if (bridgeHandler != null) {
                        bridgeHandler.handle(message.getData(), callback);
                    }
                }
            }

        }
    }
}

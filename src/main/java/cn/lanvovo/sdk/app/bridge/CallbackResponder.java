/*
 * Reply callback for a web-side request that carried a callback id. respond wraps the reply data
 * in a message whose response id is that callback id, then queues it on the dispatcher's web view
 * for delivery.
 */
package cn.lanvovo.sdk.app.bridge;

import cn.lanvovo.sdk.app.Logger;

class CallbackResponder implements ResponseCallback {
    /**
     * Kept only to reach its web view when queueing the reply.
     */
    final MessageDispatcher handler;
    private final String callbackId;

    CallbackResponder(MessageDispatcher handler, String callbackId) {
        this.handler = handler;
        this.callbackId = callbackId;
    }

    @Override
    public void respond(String data) {
        Logger.info("LanvovoJSBridge", "responseFunction " + data);
        //先把sendMessage 包装为一个callbackMessage
        BridgeMessage message = new BridgeMessage();
        message.setResponseId(this.callbackId);
        message.setResponseData(data);
        //把callbackMessage 分发出去
        this.handler.webView.queueMessage(message);
    }
}

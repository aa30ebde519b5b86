/*
 * No-op callback given to handlers when a request has no callback id, so handlers can call respond
 * without a null check; any reply is dropped.
 */
package cn.lanvovo.sdk.app.bridge;

class EmptyResponseCallback implements ResponseCallback {
    final MessageDispatcher handler;

    EmptyResponseCallback(MessageDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void respond(String data) {
    }
}

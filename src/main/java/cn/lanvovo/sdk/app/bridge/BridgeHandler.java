/*
 * Handler registered for web-side messages; it receives the message data and a callback for its
 * reply.
 */
package cn.lanvovo.sdk.app.bridge;

public interface BridgeHandler {
    void handle(String data, ResponseCallback callback);
}

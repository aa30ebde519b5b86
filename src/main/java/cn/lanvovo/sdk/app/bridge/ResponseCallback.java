/*
 * Callback that receives one reply's data as a string.
 */
package cn.lanvovo.sdk.app.bridge;

public interface ResponseCallback {
    void respond(String data);
}

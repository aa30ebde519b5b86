/*
 * Adapts the media SDK's completion callback to a CallService.Callback: onCompletion runs the
 * stored callback, or does nothing when that callback is null.
 */
package sg.bigo.sdk.call.ip;

import com.lorlator.mobile.mediasdk.YYMediaApi;

class MediaSdkCallbackAdapter implements YYMediaApi.CompletionListener {
    final CallService.Callback listener;
    final CallMediaManager session;

    MediaSdkCallbackAdapter(CallMediaManager callMediaManager, CallService.Callback callback) {
        this.session = callMediaManager;
        this.listener = callback;
    }

    @Override
    public void onCompletion() {
        if (this.listener != null) {
            this.listener.run();
        }
    }
}

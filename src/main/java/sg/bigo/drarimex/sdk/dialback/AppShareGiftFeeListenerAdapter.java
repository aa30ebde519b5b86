/*
 * Wraps a gift-fee listener as a Binder Stub and hands each incoming result or error, together
 * with the wrapped listener, to CallbackPoster.
 */
package sg.bigo.drarimex.sdk.dialback;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class AppShareGiftFeeListenerAdapter extends AppShareGiftFeeListener.Stub {
    private AppShareGiftFeeListener callback;

    public AppShareGiftFeeListenerAdapter(AppShareGiftFeeListener callback2) {
        this.callback = callback2;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener
    public void onGiftFeeResult(int status, String giftFeeRatio, byte isDaka) {
        CallbackPoster.postGiftFeeResult(this.callback, status, giftFeeRatio, isDaka);
        // Clearing the field after the first answer means any later call passes null to
        // CallbackPoster instead of the listener.
        this.callback = null;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener
    public void onGiftFeeError(int status, String isDaka) {
        CallbackPoster.postGiftFeeError(this.callback, status, isDaka);
        this.callback = null;
    }
}

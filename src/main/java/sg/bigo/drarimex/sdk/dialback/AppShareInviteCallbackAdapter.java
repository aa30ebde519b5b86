/*
 * Wraps an invite callback as a Binder Stub and passes each incoming result, with its invite code
 * list and counts, or each error status to CallbackPoster along with the wrapped callback.
 */
package sg.bigo.drarimex.sdk.dialback;

import java.util.List;
import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class AppShareInviteCallbackAdapter extends AppShareInviteCallback.Stub {
    private AppShareInviteCallback callback;

    public AppShareInviteCallbackAdapter(AppShareInviteCallback callback2) {
        this.callback = callback2;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.AppShareInviteCallback
    public void onResult(List inviteCodes, int status, int appAstNum) {
        CallbackPoster.postInviteResult(this.callback, inviteCodes, status, appAstNum);
        // After the first answer the field is null, so any later call hands CallbackPoster null
        // rather than the callback.
        this.callback = null;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.AppShareInviteCallback
    public void onError(int status) {
        CallbackPoster.postInviteError(this.callback, status);
        this.callback = null;
    }
}

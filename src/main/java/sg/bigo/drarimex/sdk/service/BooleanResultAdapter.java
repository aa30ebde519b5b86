/*
 * Receives a ServiceCallback result as a Binder stub and forwards it through CallbackPoster:
 * success goes as true with code 0, failure as false with its code.
 */
package sg.bigo.drarimex.sdk.service;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class BooleanResultAdapter extends ServiceCallback.ServiceCallbackStub {
    private ServiceCallback listener;

    public BooleanResultAdapter(ServiceCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        CallbackPoster.postServiceResult(this.listener, true, 0);
        // Released after one result, so any later call passes null.
        this.listener = null;
    }

    @Override
    public void onFailure(int errCode) {
        CallbackPoster.postServiceResult(this.listener, false, errCode);
        this.listener = null;
    }
}

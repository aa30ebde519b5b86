/*
 * Wraps a host response callback as a Binder Stub and passes each response, with its start id,
 * url, status and body list, to CallbackPoster with the wrapped callback.
 */
package sg.bigo.drarimex.sdk.dialback;

import java.util.List;
import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class IHostCallbackAdapter extends HostRsp.Stub {
    private HostRsp callback;

    public IHostCallbackAdapter(HostRsp callback2) {
        this.callback = callback2;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.HostRsp
    public void onHostResponse(int startId, String url, int status, List body) {
        CallbackPoster.postHostResponse(this.callback, startId, url, status, body);
        // Any later response goes to CallbackPoster with null.
        this.callback = null;
    }
}

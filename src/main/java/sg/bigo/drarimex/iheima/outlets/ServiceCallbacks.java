package sg.bigo.drarimex.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.linkd.LinkdService;
import sg.bigo.drarimex.sdk.service.ResultInfoAdapter;

/**
 * The main-thread handler the outlet callbacks post on, and the request that the service
 * (re)connect its link after a sign-up, without waiting for the outcome.
 */
public class ServiceCallbacks {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ServiceCallbacks() {
    }

    public static void connect() throws YYServiceUnboundException {
        LinkdService linkd = YYGlobals.getLinkdManager();
        if (linkd != null) {
            try {
                linkd.connect(new ResultInfoAdapter(null));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Client-side front for a remote call processor. The constructor fetches the processor's IP and
 * PSTN call managers, wraps each in a local controller sharing one statistics manager and config,
 * and starts phone-state listening. Dialing, state queries and enabling go straight to the remote
 * processor, with failures turned into codes instead of exceptions. updateCallManager swaps in a
 * new processor without rebuilding the local controllers.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.ip.CallController;
import sg.bigo.sdk.call.ip.ICallManager;
import sg.bigo.sdk.call.pstn.PSTNCallManager;
import sg.bigo.sdk.call.pstn.PstnCallManager;
import sg.bigo.sdk.call.stat.CallStatManager;

public class CallSelector {
    public interface CallSelectorListener {
        void onResult(CallParams params);

        void onError(int resCode);
    }

    final CallController ipManager;
    final PstnCallManager pstnManager;
    private final CallStatManager statistics;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final CallMetrics config;
    private CallProcessor remote;

    public CallSelector(Context context, CallProcessor processor, CallMetrics sticky, boolean defaultOnPstn)
            throws RemoteException {
        super();

        ICallManager ip;
        try {
            ip = processor.getIpCall();
        } catch (RemoteException e) {
            // If either lookup fails, construction is aborted, so no selector exists with a
            // missing manager; the rethrown exception carries a new message.
            throw new RemoteException("CallSelector callManager failed.");
        }

        PSTNCallManager pstn;
        try {
            pstn = processor.getStats();
        } catch (RemoteException e) {
            throw new RemoteException("CallSelector pstnCallManager failed.");
        }

        this.context = context;
        this.remote = processor;
        this.config = sticky;
        this.statistics = new CallStatManager(context, new CallStatForwarder(this), config);
        this.ipManager = new CallController(context, statistics, ip, config);
        // When defaultOnPstn is false the PSTN controller stays null, so getPstnManager can return
        // null and callers must check.
        if (defaultOnPstn) {
            this.pstnManager = new PstnCallManager(context, statistics, pstn, config);
        } else {
            this.pstnManager = null;
        }
        PhoneStateMonitor.getInstance().startListening(this.context);
    }

    public void updateCallManager(CallProcessor manager) {
        if (this.remote != manager) {
            this.remote = manager;
        }

        // If the lookup fails here, the controller keeps its previous service and nothing is
        // reported.
        try {
            this.ipManager.setCallService(manager.getIpCall());
        } catch (RemoteException e) {
        }

        try {
            PSTNCallManager pstn = manager.getStats();
            // Skipped when no PSTN controller was built at construction.
            if (this.pstnManager != null) {
                this.pstnManager.setListener(pstn);
            }
        } catch (RemoteException e) {
        }
    }

    public int getCallState() {
        try {
            return remote.getCallState();
        } catch (RemoteException e) {
            // -1 marks a failed remote call, not a value from the processor.
            return -1;
        }
    }

    public void dial(CallParams params, CallSelectorListener callback) {
        try {
            remote.startCall(params, new ProcessorListenerBridge(this, callback));
        } catch (RemoteException e) {
            // A remote failure reaches the callback as error code 15 instead of an exception.
            callback.onError(15);
        }
    }

    public CallController getIpManager() {
        return this.ipManager;
    }

    public PstnCallManager getPstnManager() {
        return this.pstnManager;
    }

    public void handleStateChange(boolean enabled, String reason) {
        this.ipManager.appendLogTag(reason);
        // The local flag is set before the remote one, so it changes even if the remote call
        // fails.
        CallUtils.setEnabled(enabled);
        try {
            remote.setEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

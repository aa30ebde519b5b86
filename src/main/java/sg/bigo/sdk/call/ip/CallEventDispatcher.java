/*
 * Wraps a CallListener so that every callback it receives is moved onto the CallController's
 * handler instead of running on the caller's thread. Each method builds a small Runnable holding
 * the arguments and this dispatcher, then posts it; the Runnable later calls the matching method
 * on the wrapped listener and logs any RemoteException with the controller's log tag. Events reach
 * the wrapped listener in the order they were posted, and no method here waits for the listener.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

class CallEventDispatcher extends CallListener.Stub {

    /**
     * Supplies the handler used for posting and the log tag used by the tasks, which reach it
     * through this field.
     */
    final CallController manager;
    /**
     * Receives the forwarded calls; each task reads it through its dispatcher when it runs.
     */
    final CallListener listener;

    CallEventDispatcher(CallController manager, CallListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onStartAv(CallStartAVInfo info, PYYMediaServerInfo mediaServerInfo) {
        manager.handler.post(new CallStartAVTask(this, info, mediaServerInfo));
    }

    @Override
    public void onReject(CallRejectInfo info) {
        manager.handler.post(new CallRejectTask(this, info));
    }

    @Override
    public void onMediaServer(int ssrcid, PYYMediaServerInfo mediaServerInfo) {
        manager.handler.post(new CallRegetTask(this, ssrcid, mediaServerInfo));
    }

    @Override
    public void onExchange(CallExChangeInfo info) {
        manager.handler.post(new CallExchangeTask(this, info));
    }

    @Override
    public void onEnd(CallEndInfo info) {
        manager.handler.post(new CallEndNotifier(this, info));
    }

    @Override
    public void onAlerting(CallAlertingInfo info) {
        manager.handler.post(new CallAlertingNotifier(this, info));
    }

    @Override
    public void onAccept(CallAcceptInfo info) {
        manager.handler.post(new CallAcceptNotifier(this, info));
    }

    @Override
    public void onToggle(int ssrcid, boolean status) {
        // Toggle events go through CallIdleNotifier with ssrcid and status unchanged.
        manager.handler.post(new CallIdleNotifier(this, ssrcid, status));
    }

    @Override
    public void onStartUiInfo(CallStartUIInfo info) {
        manager.handler.post(new CallIncomingNotifier(this, info));
    }

    @Override
    public void onCode(int ssrcid) {
        manager.handler.post(new CallPingResNotifier(this, ssrcid));
    }

    @Override
    public void onTimedCode(int ssrcid, int status, long time) {
        manager.handler.post(new CallEventReportTask(this, ssrcid, status, time));
    }

    @Override
    public void onTextual(int status, String tag, int extra, long time) {
        // Argument order is kept: status, tag, extra and time become the task's code, name, status
        // and time, and run passes them back in the same order.
        manager.handler.post(new CallEndEventReportTask(this, status, tag, extra, time));
    }

    @Override
    public void onStartUi(CallStartUIInfo info) {
        // onStartUi goes to CallMissedTask, which calls onStartUi on the listener; task names do
        // not match callback names, so follow each task's run method rather than its class name.
        manager.handler.post(new CallMissedTask(this, info));
    }

    @Override
    public void onFlagged(int ssrcid, int status, boolean actionSuc)
            throws RemoteException {
        manager.handler.post(new CallMissedFlagTask(this, ssrcid, status, actionSuc));
    }

    @Override
    public void onConfigs(MssdkCallConfigsInfo info) throws RemoteException {
        manager.handler.post(new CallMissedConfigTask(this, info));
    }
}

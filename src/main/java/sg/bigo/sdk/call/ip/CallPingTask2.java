package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.svcapi.log.CallLog2;

/**
 * Forwards only the ssrcid, which is stored as result. A RemoteException is logged and ignored.
 */
class CallPingTask2 implements Runnable {

    final CallEventDispatcher dispatcher;
    final int result;

    CallPingTask2(CallEventDispatcher dispatcher, int result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            dispatcher.listener.onCode(result);
        } catch (RemoteException e) {
            CallLog2.error(dispatcher.manager.logTag, "onCallPingRes failed", e);
        }
    }
}

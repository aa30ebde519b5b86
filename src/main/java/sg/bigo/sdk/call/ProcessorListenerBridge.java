/*
 * Binder callback given to the call processor that moves each result off the binder thread onto
 * the selector's main handler, where ListenerNotifyTask passes it to the selector's listener.
 */
package sg.bigo.sdk.call;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallParams;

/**
 * Receives call processor results and posts them to the selector's handler.
 */
class ProcessorListenerBridge extends CallProcessorListener.Stub {

    /**
     * Listener that finally receives onResult or onError.
     */
    final CallSelector.CallSelectorListener callback;
    final CallSelector processor;

    ProcessorListenerBridge(CallSelector processor,
                            CallSelector.CallSelectorListener listener) {
        this.processor = processor;
        this.callback = listener;
    }

    @Override
    public void onCallState(boolean error, CallParams result) throws RemoteException {
        // Posting returns at once, so the processor's two-way call does not wait for the listener,
        // and the listener always runs on the handler's thread.
        processor.mainHandler.post(new ListenerNotifyTask(this, error, result));
    }
}

/*
 * Receives a dialback event and, when it holds a listener, re-delivers the event by posting a
 * DialbackNotifier to DialbackCalls.mainHandler.
 */
package sg.bigo.drarimex.sdk.outlet;

import sg.bigo.drarimex.sdk.dialback.CallListener;

final class DialbackCallbackStub extends CallListener.DialbackCallbackBase {

    final CallListener owner;

    DialbackCallbackStub(CallListener listener) {
        owner = listener;
    }

    @Override
    public void onDialbackEvent() {
        if (owner != null)
            DialbackCalls.mainHandler.post(new DialbackNotifier(this));
    }
}

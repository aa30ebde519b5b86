package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.drarimex.iheima.CallStateMonitor;

/** After a call dialled from the filter ends, the typed number is cleared. */
final class FilterCallStateListener implements CallStateMonitor.CallStateListener {
    /** TelephonyManager.CALL_STATE_IDLE. */
    static final int STATE_IDLE = 0;

    final FilterContactHelper helper;
    private boolean inCall;

    FilterCallStateListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Any state other than idle records that a call was seen since the last idle.
        if (state != STATE_IDLE) {
            inCall = true;
            return;
        }
        // Clears only on the idle that ends a call started from the filter, and the clear is
        // posted to the main handler.
        if (inCall && helper.isCallPending && helper.t9Panel != null) {
            helper.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    helper.t9Panel.clearInput();
                }
            });
        }
        // Every idle resets both flags, so a later call not started here clears nothing.
        inCall = false;
        helper.isCallPending = false;
    }
}

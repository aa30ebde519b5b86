/*
 * Forwards toast requests to the listener held by the DialbackClickListener, reading it anew on
 * each call. Requests are dropped while that listener is null.
 */
package sg.bigo.xhalo.iheima.util;

import sg.bigo.xhalo.iheima.toast.ToastCallback;

class StatusForwarder implements ToastCallback {
    final DialbackClickListener target;
    StatusForwarder(DialbackClickListener target) {
        this.target = target;
    }

    @Override
    public void showToast(String dialbackPhone, int errorCode, String errMsg) {
        if (target.listener != null) {
            target.listener.showToast(dialbackPhone, errorCode, errMsg);
        }
    }
}

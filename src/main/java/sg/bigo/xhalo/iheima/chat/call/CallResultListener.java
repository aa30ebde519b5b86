/*
 * ToastCallback whose showToast discards the phone, text id and log tag, so results routed through
 * it show no toast.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.toast.ToastCallback;

class CallResultListener implements ToastCallback {
    final P2pCallActivity activity;

    CallResultListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showToast(String phone, int textId, String logTag) {
        // Intentionally ignored.
    }
}

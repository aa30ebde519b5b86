/*
 * Runnable that PhoneCallUtil.postCallStatus posts to its handler, so the listener's showToast
 * runs later on that handler's looper instead of inside the dialing method. A null listener makes
 * it do nothing.
 */
package sg.bigo.xhalo.iheima.util;

import sg.bigo.xhalo.iheima.toast.ToastCallback;

final class CallStatusPoster implements Runnable {
    final ToastCallback listener;
    final String phone;
    final int status;
    final String message;

    CallStatusPoster(ToastCallback listener, String phone, int status, String message) {
        this.listener = listener;
        this.phone = phone;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.showToast(phone, status, message);
        }
    }
}

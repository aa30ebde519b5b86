package sg.bigo.xhalo.iheima.floatwindow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The float window's messages: 200 checks whether the system's in-call screen is up and shows the
 * window over it, 400 keeps polling for it, 300 hides the window and stops the service.
 */
class FloatHandler extends Handler {
    final FloatingWindowService service;

    FloatHandler(FloatingWindowService service) {
        // The main looper, so handlers touch the window views on the UI thread whichever thread
        // builds this.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                service.addRingView();
                break;
            case 400:
                service.scheduleActivityCheck();
                break;
            case 300:
                service.hideAndStop();
                break;
            // Other message codes are ignored.
            default:
                break;
        }
    }
}

/*
 * When run, marks the red packet activity's delay as elapsed by setting its delayElapsed flag.
 */
package sg.bigo.xhalo.iheima.qrcode;

class RedPacketFlagRunnable implements Runnable {
    final QRCodeRedPacketActivity activity;

    RedPacketFlagRunnable(QRCodeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayElapsed = true;
    }
}

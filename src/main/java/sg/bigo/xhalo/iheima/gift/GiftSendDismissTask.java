/*
 * Closes a GiftSendNotification through dismissAllowingStateLoss when run, so the dismissal can be
 * posted to a handler.
 */
package sg.bigo.xhalo.iheima.gift;

class GiftSendDismissTask implements Runnable {
    final GiftSendNotification sendNotification;

    GiftSendDismissTask(GiftSendNotification sendNotification) {
        this.sendNotification = sendNotification;
    }

    public void run() {
        sendNotification.dismissAllowingStateLoss();
    };
}

/*
 * Closes a GiftRevNotification through dismissAllowingStateLoss when run, so the dismissal can be
 * posted to a handler.
 */
package sg.bigo.xhalo.iheima.gift;

class GiftRevDismissTask implements Runnable {
    final GiftRevNotification revNotification;

    GiftRevDismissTask(GiftRevNotification revNotification) {
        this.revNotification = revNotification;
    };

    public void run() {
        revNotification.dismissAllowingStateLoss();
    };
}

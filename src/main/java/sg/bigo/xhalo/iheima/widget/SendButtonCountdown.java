/*
 * Drives the send button's cooldown one second per run. It decrements the count, shows it on the
 * button and posts cooldownRunnable again after 1000 ms while the count is positive.
 */
package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.R;

class SendButtonCountdown implements Runnable {
    final ChatRoomBottomFucView view;

    SendButtonCountdown(ChatRoomBottomFucView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.sendCooldown = this.view.sendCooldown - 1;
        this.view.sendButton.setText(String.valueOf(this.view.sendCooldown));
        // Example: from 3, successive runs show 2, then 1. The third run reaches 0, stops
        // reposting and replaces the digit with the send label.
        if (this.view.sendCooldown > 0) {
            this.view.handler.postDelayed(this.view.cooldownRunnable, 1000);
            return;
        }
        // Re-enables send only if there is input text and the input is within the length limit.
        if (this.view.contentEdit.length() > 0 && this.view.splitInputIndex <= 0) {
            this.view.setSendBtnStyle(true);
        } else {
            this.view.setSendBtnStyle(false);
        }
        this.view.sendButton.setText(R.string.xhalo_message_send);
    }
}

package sg.bigo.xhalo.iheima.widget;

import sg.bigo.xhalo.R;

class SendButtonCountdown implements Runnable {
    final ChatRoomBottomFucView view;

    SendButtonCountdown(ChatRoomBottomFucView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Ticks once a second and shows the remaining count until it reaches zero.
        this.view.sendCountdown = this.view.sendCountdown - 1;
        this.view.sendButton.setText(String.valueOf(this.view.sendCountdown));
        if (this.view.sendCountdown > 0) {
            this.view.handler.postDelayed(this.view.countdownTask, 1000);
            return;
        }
        // Re-enables send only if there is input text and disabledCount is zero or below.
        if (this.view.messageInput.length() > 0 && this.view.disabledCount <= 0) {
            this.view.setSendBtnStyle(true);
        } else {
            this.view.setSendBtnStyle(false);
        }
        this.view.sendButton.setText(R.string.xhalo_message_send);
    }
}

package sg.bigo.xhalo.iheima.settings;

import android.view.View;

/** Top bar button of the blacklist: pick people from the chat history to block. */
final class TopbarClickListener implements View.OnClickListener {

    private final BlacklistActivity activity;

    TopbarClickListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click opens the chooser; the view passed in is not looked at.
     */
    @Override
    public void onClick(View v) {
        activity.openChatHistoryChooser();
    }
}

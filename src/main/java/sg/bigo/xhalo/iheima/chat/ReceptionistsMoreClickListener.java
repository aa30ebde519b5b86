package sg.bigo.xhalo.iheima.chat;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.chat.settings.ReceptionistsSettingActivity;

/**
 * The "more" button of the receptionist chat list: opens the receptionist settings, where the
 * hello message and no-disturb are set and the reception chats are cleared.
 */
class ReceptionistsMoreClickListener implements View.OnClickListener {
    final ReceptionistsChatHistoryActivity activity;

    ReceptionistsMoreClickListener(ReceptionistsChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is a plain start and no result is awaited. Nothing from the settings screen comes
        // back through this listener.
        activity.startActivity(new Intent(activity, ReceptionistsSettingActivity.class));
    }
}

package com.yy.iheima.chat.message;

import android.widget.TextView;

import com.yy.iheima.contactinfo.ContactInfoManager;

/**
 * A sender's name in the group arrived: shown unless the row shows another sender by now.
 */
class NicknameLoadCallback implements ContactInfoManager.ContactInfoCallback<String> {
    final TimelineMessageAdapter adapter;
    final TextView view;

    NicknameLoadCallback(TimelineMessageAdapter adapter, TextView view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onLoaded(String nick, String tag) {
        // A reused row now showing another sender has a different tag and keeps its text; a null
        // name or tag also writes nothing.
        if (nick != null && tag != null && tag.equals(view.getTag(com.yy.iheima.R.string.app_name))) {
            view.setText(nick);
        }
    }
}

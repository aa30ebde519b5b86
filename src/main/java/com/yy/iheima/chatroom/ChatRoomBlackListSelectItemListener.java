/*
 * Returns the tapped member to the screen that started this picker: the uid goes back in the
 * result intent and the picker closes.
 */
package com.yy.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChatRoomBlackListSelectItemListener implements AdapterView.OnItemClickListener {
    final ChatRoomBlackListSelectActivity activity;

    ChatRoomBlackListSelectItemListener(ChatRoomBlackListSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MemberProfile item = (MemberProfile) parent.getAdapter().getItem(position);
        Intent intent = new Intent();
        // The item's count field is what goes out as key_selected_uid; the caller reads it in
        // onActivityResult after RESULT_OK.
        intent.putExtra("key_selected_uid", item.count);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}

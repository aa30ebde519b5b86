/*
 * Takes a batch of pulled user profiles and writes the owner's avatar and owner label into the row
 * holder that started the lookup. It also fills that row's room name from the owner's name, but
 * only while the name is still blank.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;

class ContactLookupCallback implements UserInfoPuller.UserInfoCallback {
  final RecentRoomLookupTask task;

  ContactLookupCallback(final RecentRoomLookupTask task) {
    this.task = task;
  }

  @Override
  public void onLoaded(HashMap<Integer, ContactInfoStruct> map) {
    if (map != null && !(map.isEmpty())) {
      // The map can hold uids from the whole shared batch, and only the holder's current ownerUid
      // is read. If that entry is missing, the row stays as it was.
      if (map.get(task.holder.ownerUid) != null) {
        String displayName = map.get(task.holder.ownerUid).name;
        task.holder.avatarView.setImageUrl(map.get(task.holder.ownerUid).headIconUrl);
        task.holder.ownerView.setText(task.holder.adapter.context.getString(R.string.xhalo_room_owner)
            + displayName);
        if (TextUtils.isEmpty(task.holder.nameView.getText())) {
          task.holder.nameView.setText(displayName
              + task.holder.adapter.context.getString(R.string.xhalo_chat_room_belong));
        }
      }
    }
  }

  @Override
  public void onFailed() {

  }
}

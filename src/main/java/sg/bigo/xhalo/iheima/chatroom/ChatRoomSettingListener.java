/*
 * Receives chat call events for the room settings screen and writes the results straight into that
 * activity. Lock state goes into its room info and lock button, admin totals and a trimmed admin
 * list go to its admin loader, and mic status maps go to its mic view. A lock change arrives
 * either as the reply to a lock or unlock request, which may have failed, or as a pushed room text
 * map; both read the same "1" and "0" values. If an admin list change drops the current user, who
 * is not the owner, the screen closes.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.util.AppLog;

class ChatRoomSettingListener extends ChatCallListenerAdapter {
  final ChatRoomSettingActivity activity;

  ChatRoomSettingListener(final ChatRoomSettingActivity host) {
    this.activity = host;
  }

  @Override
  public void onMicNamesReceived(final long roomId, final byte code, final Map<Short, String> status, final long serverTimeStamp) {
    // Every key other than 2 is skipped.
    for (short key : status.keySet()) {
      // key 2 holds the room's lock status
      if (key == 2) {
        // A non-zero code leaves the lock state unchanged and only shows a toast. The value sent
        // back tells which request failed: "1" for lock, "0" for unlock. Any other value does
        // nothing.
        if (code == 0) { // onReceived
          if ("1".equals(status.get(key))) {
            activity.roomInfo.isLocked = 1;
            activity.setButtonState(activity.lockButton, true);
          } else if ("0".equals(status.get(key))) {
            activity.roomInfo.isLocked = 0;
            activity.setButtonState(activity.lockButton, false);
          }
        } else {
          if ("1".equals(status.get(key))) { // onFailed
            Toast.makeText(activity, R.string.xhalo_chatroom_lock_room_fail, Toast.LENGTH_SHORT).show();
          } else if ("0".equals(status.get(key))) {
            Toast.makeText(activity, R.string.xhalo_chatroom_unlock_room_fail, Toast.LENGTH_SHORT).show();
          }
        }
      }
    }
  }

  @Override
  public void onRoomTextMapChanged(final long roomId, final Map<Short, String> status) {
    // Pushed changes carry no result code, so "1" marks the room locked and "0" unlocked in both
    // the room info and the button; any other value is ignored.
    for (Map.Entry<Short, String> entry : status.entrySet()) {
      if (entry.getKey() == 2) {
        if ("1".equals(entry.getValue())) {
          activity.roomInfo.isLocked = 1;
          activity.setButtonState(activity.lockButton, true);
        } else if ("0".equals(entry.getValue())) {
          activity.roomInfo.isLocked = 0;
          activity.setButtonState(activity.lockButton, false);
        }
      }
    }
  }

  @Override
  public void onUserListUpdated(final int stat, final long roomId, final List<Integer> admins) {
    if (stat == 0) {
      AppLog.log("ChatRoomSetting", "pull admins size:" + admins.size());

      // loadCount keeps the full total even when fewer uids are shown. For example, 10 admins give
      // a loadCount of 10 but only the first 4 uids below.
      activity.loadCount = admins.size();
      List<Integer> adminUids;
      // subList returns a view backed by admins, not a copy. For example, 5 admins show 3 and 2
      // admins show both.
      if (admins.size() >= 7) { // if admins account greater or equals 7, show first four admins count
        adminUids = admins.subList(0, 4);
      } else if (admins.size() >= 4) { // if admins account greater or equals 4 and then less then 7, show three admins.
        adminUids = admins.subList(0, 3);
      } else {
        adminUids = admins;
      }

      activity.loadAdmins(adminUids);
    } else {
      Toast.makeText(activity, R.string.xhalo_pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onUserIdsChanged(final long roomId, final List<Integer> admins) {
    // A null list changes nothing, not even loadCount.
    if (admins != null) {
      activity.loadCount = admins.size();
      // if admins remove me or me not found from admins I wanna kick me out.
      if (activity.myUid != activity.roomInfo.ownerUid && !activity.containsSelf(admins)) {
        Toast.makeText(activity, R.string.xhalo_you_have_removed_from_admins, Toast.LENGTH_SHORT).show();
        activity.finish();
        return;
      }

      List<Integer> adminUids;
      if (activity.myUid == activity.roomInfo.ownerUid) { // I am the owner
        if (admins.size() >= 7) { // if admins account greater or equals 7, show first four admins count
          adminUids = admins.subList(0, 4);
        } else if (admins.size() >= 4) { // if admins account greater or equals 4 and then less then 7, show three admins
          adminUids = admins.subList(0, 3);
        } else {
          adminUids = admins;
        }
      } else {
        // Non-owners get no 3-uid tier: 4 admins show all 4 here but only 3 for the owner, and 7
        // show 4 in both cases.
        if (admins.size() > 4) {
          adminUids = admins.subList(0, 4);
        } else {
          adminUids = admins;
        }
      }

      activity.loadAdmins(adminUids);
    }
  }

  @Override
  public void onMicStatusMapChanged(final long roomId, final byte type, final Map<Short, MicUserStatus> status) {
    activity.updateMicStatus(status);
  }

  @Override
  public void onMicUsersDiffChanged(final long roomId, final Map<Short, MicUserStatus> deleted,
                                 final Map<Short, MicUserStatus> added, final long serverTime, final int stat) {
    // Only the added entries are applied; the deleted map is not passed on.
    activity.updateMicStatus(added);
  }
}

/*
 * Handles choices from the chat-room menu dialog: it dismisses the menu, then reads the button id
 * according to the menu type kept in roomInfoCache. Menu type 1 maps ids 0 to 5 to exit, rename,
 * lock toggle, fan invite, member invite and share; any other type maps 0 to 3 to exit, member
 * invite, report and share. The fan invite is limited to once per calendar day using a timestamp
 * from AppPrefs and otherwise opens a confirmation dialog.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Intent;
import android.widget.Toast;

import java.util.Calendar;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.ChoiceDialog;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import com.yy.hiidostatis.api.HiidoSDK;

class RoomMenuListener implements ChoiceDialog.ChoiceDialogListener {

    /**
     * Every action is reached through host.activity.
     */
    final ChatRoomTopBarListener host;

    RoomMenuListener(ChatRoomTopBarListener h) {
        host = h;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onItemSelected(int buttonId) {
        // The menu is dismissed before any action runs, including for ids neither switch handles.
        host.activity.roomInfoCache.dismiss();
        // The two menu types list different entries, so the same id means different actions below.
        if (host.activity.roomInfoCache.getMenuType() == 1) {
            switch (buttonId) {
                case 0:
                    host.activity.exitRoom(true);
                    break;
                case 1:
                    host.activity.showRenameDialog();
                    break;
                case 2:
                    host.activity.toggleRoomLock();
                    break;
                case 3: {//邀请礼物粉丝一起玩儿
                    // 一天只能发送一次.
                    long lastSendTime = AppPrefs.getFansCall(
                            host.activity.getApplicationContext());
                    // All of year, month and day must match to count as the same day, since day of
                    // month alone repeats every month; a last send at 23:50 yesterday and now
                    // 00:10 differ in day, so the dialog opens.
                    Calendar thas = Calendar.getInstance();
                    thas.setTimeInMillis(lastSendTime);
                    Calendar now = Calendar.getInstance();
                    now.setTimeInMillis(System.currentTimeMillis());
                    if ((now.get(Calendar.YEAR) == thas.get(Calendar.YEAR)) &&
                            (now.get(Calendar.MONTH) == thas.get(Calendar.MONTH)) &&
                            (now.get(Calendar.DAY_OF_MONTH) == thas.get(Calendar.DAY_OF_MONTH))) {
                        // Same day: the limit is reported and a toast shown, with no dialog.
                        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "invite_call_fans_limit_exceeded");
                        Toast.makeText(host.activity.getApplicationContext(),
                                R.string.xhalo_chat_room_invite_fans_tips_fail3, Toast.LENGTH_SHORT).show();
                    } else {
                        DialogButtonIds dialog = new DialogButtonIds(host.activity);
                        dialog.setTitle(R.string.xhalo_chat_room_invite_fans_title);
                        dialog.setMessage(R.string.xhalo_chat_room_invite_fans_msg);
                        dialog.setSecondMessage(R.string.xhalo_chat_room_invite_fans_msg2);

                        dialog.setNegativeButton(host.activity.getString(R.string.xhalo_cancel), null);
                        // Cancel passes no listener and only closes; OK hands this listener and
                        // the dialog to InviteRoomClickListener.
                        dialog.setPositiveButton(host.activity.getString(R.string.xhalo_ok), new InviteRoomClickListener(this, dialog));
                        dialog.show();
                    }
                    break;
                }
                case 4:
                    host.activity.inviteMembers();
                    break;
                case 5:
                    // Shares the current room by id, owner uid and name.
                    host.activity.roomInfoCache.shareRoom(host.activity.socialService, host.activity.getRoomInfo().roomId,
                            host.activity.getRoomInfo().ownerUid, host.activity.getRoomInfo().roomName);
                    break;
            }
        } else {
            switch (buttonId) {
                case 0:
                    host.activity.exitRoom(true);
                    break;
                case 1:
                    host.activity.inviteMembers();
                    break;
                case 2://举报
                {
                    // The owner uid below is widened with & 0xFFFFFFFFL so it is written as
                    // unsigned; an int of -1 becomes 4294967295.
                    Intent intent = new Intent(host.activity.getApplicationContext(), ImpeachActivity.class);
                    intent.putExtra("extra_type", 201);
                    // 被举报人uid
                    intent.putExtra("extra_peer_uid", String.valueOf(host.activity.getRoomInfo().ownerUid & 0xFFFFFFFFL));
                    intent.putExtra("extra_room_id", String.valueOf(host.activity.getRoomInfo().roomId));
                    // String.valueOf turns a null room name into the text null.
                    intent.putExtra("extra_room_name", String.valueOf(host.activity.getRoomInfo().roomName));
                    host.activity.startActivity(intent);
                    break;
                }
                case 3:
                    host.activity.roomInfoCache.shareRoom(host.activity.socialService,
                            host.activity.getRoomInfo().roomId,
                            host.activity.getRoomInfo().ownerUid,
                            host.activity.getRoomInfo().roomName);
                    break;
            }
        }
    }
}

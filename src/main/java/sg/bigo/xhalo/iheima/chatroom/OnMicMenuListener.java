/*
 * Option handler for a user on a mic seat, using the seat and MicUserStatus fixed when the menu
 * was built. Index 0 opens the gift store, 1 logs a profile view and opens the profile, and 2 and
 * 3 call moveUserToSeat with a derived or fixed code. Index 4 asks for confirmation before
 * OnMicKickClickListener kicks the user.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.support.v4.app.FragmentActivity;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

class OnMicMenuListener implements OptionDialog.ChoiceDialogListener {
    final ChatRoomOnMicFragment fragment;
    final MicUserStatus status;
    final short seat;

    OnMicMenuListener(ChatRoomOnMicFragment fragment, MicUserStatus status, short seat) {
        this.fragment = fragment;
        this.status = status;
        this.seat = seat;
    }

    @Override
    public void onChoice(int index) {
        int t;
        switch (index) {
            case 0:
                FragmentActivity activity = fragment.getActivity();
                // A detached fragment returns a null activity; then neither the store opens nor
                // the gift event is sent.
                if (activity != null) {
                    GiftManager.getInstance().launchGiftStore(activity, status.uid, null, null, null, 102);
                    HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid,
                            "yy_room_SendGift",
                            null, null);
                }
                break;
            case 1:
                Property property = new Property();
                // Masking keeps the low 32 bits as a non-negative long, so an int uid of -1 is
                // logged as 4294967295.
                property.putString("uid", String.valueOf(status.uid & 4294967295L));
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid,
                        "yy_room_ShowProfile",
                        null, property);
                ContactLauncher.openContactByUid(fragment.getActivity(), status.uid);
                break;
            case 2:
                // The code comes from the captured status: 1 gives 5, 2 gives 6, and any other
                // value gives 0. For example, status 2 calls moveUserToSeat(seat, 6).
                t = 0;
                if (status.status == 1) {
                    t = 5;
                } else if (status.status == 2) {
                    t = 6;
                }
                fragment.moveUserToSeat(seat, (short) t);
                break;
            case 3:
                fragment.moveUserToSeat(seat, (short) 7);
                break;
            case 4:
                // The member may not be known to the member manager; then the message is built
                // with an empty name instead of failing.
                SimpleChatRoomMemberInfoStruct info = ChatRoomManager.getInstance().getMemberManager().getMemberStruct(status.uid);
                final DialogButtonIds dialog = new DialogButtonIds(fragment.getActivity());
                if (info != null) {
                    dialog.setMessage(fragment.getString(R.string.xhalo_chatroom_kick_content, info.name));
                } else {
                    dialog.setMessage(fragment.getString(R.string.xhalo_chatroom_kick_content, ""));
                }
                dialog.setNegativeButton(fragment.getString(R.string.xhalo_chatroom_kick_nagative_btn), null);
                dialog.setPositiveButton(fragment.getString(R.string.xhalo_chatroom_kick_postitive_btn),
                        new OnMicKickClickListener(this, dialog));
                dialog.show();
                break;
        }
    }

    @Override
    public void onCancel() {
    }
}

package sg.bigo.xhalo.iheima.chatroom;

import android.support.v4.app.FragmentActivity;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.MenuDialog;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;

/**
 * Menu on another user's mic seat for a plain member: send a gift or open the profile.
 */
class OtherMicMenuListener implements MenuDialog.MenuListener {
    final ChatRoomOnMicFragment fragment;
    final MicUserStatus status;

    OtherMicMenuListener(ChatRoomOnMicFragment fragment, MicUserStatus status) {
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void onChoice(int index) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment ignores the choice.
        if (activity == null) {
            return;
        }
        switch (index) {
            case 0:
                GiftManager.getInstance().launchGiftStore(activity, status.uid, null, null, null, 102);
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "yy_room_SendGift", null, null);
                break;
            case 1:
                // Example: a uid of -1 is reported as 4294967295 by the mask below.
                Property property = new Property();
                // The uid is reported unsigned.
                property.putString("uid", String.valueOf(status.uid & 4294967295L));
                HiidoSDK.getInstance().reportTimesEvent(HiidoConstants.uid, "yy_room_ShowProfile", null, property);
                // The profile opens with the signed uid as it is.
                ContactLauncher.openContactByUid(activity, status.uid);
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling does nothing.
     */
    @Override
    public void onCancel() {
    }
}

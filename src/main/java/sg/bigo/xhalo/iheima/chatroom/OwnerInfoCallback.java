/*
 * Receives the owner's contact info and redraws the owner seat of the fragment. When info arrives
 * and the owner is in the room, it converts the info to a SimpleChatRoomMemberInfoStruct. It
 * redraws the avatar and name only when that struct differs from the one stored as the avatar's
 * tag, then sets the press background by ownership. When the owner is not in the room, the tag is
 * cleared and the seat shows a placeholder chosen by room type. The avatar tag thus holds the last
 * shown owner info and is read by SpeakerChangeTask.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

class OwnerInfoCallback implements UserInfoLoader.UserInfoCallback{
    final ChatRoomMainPageFragment fragment;

    OwnerInfoCallback(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfo(ContactInfoStruct owInformation) {
        // The copy exists only for non-null info. Null info with the owner in the room changes
        // nothing, since both branches below are skipped.
        SimpleChatRoomMemberInfoStruct mOwnerInfo = null;
        if (owInformation != null) {
            mOwnerInfo = new SimpleChatRoomMemberInfoStruct();
            mOwnerInfo.copyFrom(owInformation);
        }

        LevelLogUtil.debug(
                ChatRoomMainPageFragment.TAG,
                "getOwInformation="
                        + (owInformation == null ? "null" : " not null ")
                        + " mIsOwInRoom=" + fragment.isOwnerInRoom);
        if (owInformation != null && fragment.isOwnerInRoom) {
            SimpleChatRoomMemberInfoStruct tag = (SimpleChatRoomMemberInfoStruct) fragment.ownerAvatar
                    .getTag();
            // Comparing with equals makes repeated callbacks with identical data skip the view
            // updates and the declineGroupInvite call.
            if (tag == null || !tag.equals(mOwnerInfo)) {
                fragment.ownerAvatar.setTag(mOwnerInfo);
                fragment.ownerAvatar.setAvatarUrlWithGender(mOwnerInfo.headiconUrl,
                        mOwnerInfo.gender);
                fragment.ownerNameText.setText(mOwnerInfo.name);

                // YYServiceUnboundException is caught and printed, so the press background below
                // is still set.
                try {
                    GroupOutlet.declineGroupInvite(fragment.getRoomId());
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            if (fragment.isOwner()) {
                fragment.ownerPressView
                        .setBackgroundResource(R.drawable.xhalo_default_item_btn_enable);
            } else {
                fragment.ownerPressView
                        .setBackgroundResource(R.drawable.xhalo_grid_item_press_bg_for_room);
            }
        }

        if (!fragment.isOwnerInRoom) {
            // Clearing the tag forces the next in-room callback to redraw. It also lets
            // SpeakerChangeTask treat a speaking owner as having returned.
            fragment.ownerAvatar.setTag(null);
            // Room type 1 shows the unlock seat image with shift text. Every other type shows a
            // blank seat and hides the crown, its margin and the dice.
            if (fragment.getRoomInfo().type == 1) {
                fragment.ownerAvatar
                        .setImageResource(R.drawable.xhalo_bg_chatroom_micset_unlock);
                if (fragment.ownerNameText != null) {
                    fragment.ownerNameText
                            .setText(R.string.xhalo_chat_room_customer_service_change_shift);
                }
                fragment.ownerPressView
                        .setBackgroundResource(R.drawable.xhalo_default_item_btn_enable);
            } else {
                fragment.ownerAvatar
                        .setImageResource(R.drawable.xhalo_bg_chatroom_seat_blank);
                fragment.normalAreaMargin.setVisibility(View.GONE);
                fragment.ownerCrownImage.setVisibility(View.GONE);
                fragment.ownerDice.hide();
                if (fragment.ownerNameText != null) {
                    fragment.ownerNameText.setText("");
                }
                fragment.ownerPressView
                        .setBackgroundResource(R.drawable.xhalo_default_item_btn_enable);
            }
            // The ripple is stopped and the dice hidden for every room type once the owner is
            // absent.
            fragment.ownerRipple.stopRipple();
            fragment.ownerDice.hide();
        }
    }
}

/*
 * Option dialog for a chat room that builds its item list from the menu type and leads into a
 * second dialog listing share targets. showMenu fills the items and, when the owner's head icon
 * URL is known, reads the icon from the image cache or starts a load for it. shareRoom closes this
 * menu and opens the share dialog, whose ShareItemClickListener does the posting.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.controller.UMSocialService;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache;
import sg.bigo.xhalo.iheima.util.SocialShareUtil;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

public class RoomMenuDialog extends OptionDialog {
    final Activity activity;
    private Bitmap shareBitmap;
    OptionDialog shareDialog;
    private byte menuType;

    public RoomMenuDialog(Activity activity, byte type) {
        super(activity);
        this.activity = activity;
        this.menuType = type;
    }

    public void showMenu(boolean isLock, int ownerUid) {
        // The exit item always comes first; type 0 adds the invite, impeach and share items, type
        // 1 adds rename, lock or unlock (chosen by isLock), callfans, invite and share, and any
        // other type leaves only exit and cancel.
        addItem(getContext().getString(R.string.xhalo_chat_room_menu_exit_room), -65536);
        switch (this.menuType) {
            case (byte) 0:
                addItem(R.string.xhalo_s_invite);
                addItem(R.string.xhalo_menu_call_impeach);
                addItem(R.string.xhalo_app_share);
                break;
            case (byte) 1:
                addItem(R.string.xhalo_alter_chat_room_name);
                addItem(isLock ? R.string.xhalo_chat_room_unlock_room : R.string.xhalo_chat_room_lock_room);
                addItem(R.string.xhalo_alter_chat_room_callfans);
                addItem(R.string.xhalo_s_invite);
                addItem(R.string.xhalo_app_share);
                break;
        }
        setCancelItem(R.string.xhalo_cancel);
        SimpleChatRoomMemberInfoStruct owner = ChatRoomMemberInfoCache.getInstance().getMemberInfo(ownerUid, false);
        // A cached bitmap is kept in shareBitmap until dismiss clears it; on a cache miss the load
        // goes through HeadIconLoadListener, whose callbacks store nothing here.
        if (owner != null && !TextUtils.isEmpty(owner.headiconUrl)) {
            this.shareBitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(owner.headiconUrl);
            if (this.shareBitmap == null) {
                ImageCacheManager.getInstance().getImageLoader().get(owner.headiconUrl, new HeadIconLoadListener(this));
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.shareBitmap = null;
    }

    public int getMenuType() {
        return this.menuType;
    }

    public void shareRoom(UMSocialService shareService, long roomId, int ownerUid, String roomName) {
        // A null service is replaced by a new one for this activity, and the menu is dismissed
        // before the owner's head icon URL, which may stay null, is looked up.
        if (shareService == null) {
            shareService = SocialShareUtil.createShareService(this.activity);
        }
        dismiss();
        SimpleChatRoomMemberInfoStruct owner = ChatRoomMemberInfoCache.getInstance().getMemberInfo(ownerUid);
        String ownerHeadIcon = null;
        if (owner != null) {
            ownerHeadIcon = owner.headiconUrl;
        }
        showShareDialog(shareService, roomId, ownerHeadIcon, roomName);
    }

    private void showShareDialog(UMSocialService shareService, long roomId, String ownerHeadIcon, String roomName) {
        // Built only on the first call: the icon and label arrays run in parallel and their order
        // fixes click positions 0 to 3, and the listener keeps the room id, name, icon URL and
        // service from that first call for all later calls.
        if (this.shareDialog == null) {
            this.shareDialog = new OptionDialog(this.activity);
            int[] icons = new int[]{R.drawable.xhalo_share_icon_circle_2x, R.drawable.xhalo_share_icon_weixin_2x, R.drawable.xhalo_share_icon_qzone_2x, R.drawable.xhalo_share_icon_qq_2x};
            int[] labels = new int[]{R.string.xhalo_share_send_to_weixin_circle, R.string.xhalo_share_to_weixin_friend, R.string.xhalo_share_send_to_qzone, R.string.xhalo_share_to_qq_friend};
            for (int i = 0; i < icons.length; i++) {
                this.shareDialog.addItem(this.activity.getText(labels[i]), this.activity.getResources().getDrawable(icons[i]), 0);
            }
            this.shareDialog.setOnItemClickListener(new ShareItemClickListener(this, ownerHeadIcon, roomId, roomName, shareService));
        }
        this.shareDialog.show();
    }
}

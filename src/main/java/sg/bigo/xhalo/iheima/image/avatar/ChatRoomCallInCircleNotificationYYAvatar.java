/*
 * Circular avatar for chat-room invitations. When its bitmap loads, it stores the bitmap in the
 * shared GroupCallManager and, if an invitation is showing, redraws that notification with the
 * room details held here.
 */
package sg.bigo.xhalo.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

public class ChatRoomCallInCircleNotificationYYAvatar extends CallInCircleYYAvatar {

    public ChatRoomCallInCircleNotificationYYAvatar(Context context) {
        super(context);
    }

    public ChatRoomCallInCircleNotificationYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ChatRoomCallInCircleNotificationYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Room details passed back to the invitation notification. They stay 0 or null until
     * setRoomParams runs.
     */
    long roomId;
    int roomType;
    String roomName;
    int roomCategory;
    RoomInfo roomInfo;

    /**
     * setRoomParams must be called before the image loads, or the notification is rebuilt with
     * default room values. Only an invitation that is already showing gets refreshed.
     */
    @Override
    protected void onAvatarLoaded(Uri url, Bitmap bitmap) {
        LevelLogUtil.info("xhalo-notify", "onReponse");
        GroupCallManager.getInstance(getContext().getApplicationContext()).setAvatarBitmap(bitmap);
        if (GroupCallManager.getInstance(getContext().getApplicationContext()).isInvitationShowing()) {
            GroupCallManager.getInstance(getContext().getApplicationContext()).showChatRoomInvitationNotification(roomId, roomType, roomName, roomCategory, roomInfo);
        }
        super.onAvatarLoaded(url, bitmap);
    }

    public void setRoomParams(long roomId, int roomType, String roomName, int roomCategory, RoomInfo roomInfo){
        this.roomId       = roomId;
        this.roomType     = roomType;
        this.roomName     = roomName;
        this.roomCategory = roomCategory;
        this.roomInfo     = roomInfo;

    }
}

/*
 * Turns a user's contact record into the chat room background. The avatar URL is chosen and
 * compared with the activity's current background URL. If they differ, the bitmap is taken from
 * the image cache or downloaded through Volley, then blurred and handed to updateRoomBackground.
 * Nothing happens while the activity is finishing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Bitmap;
import android.text.TextUtils;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

import com.faradaj.blurbehind.BlurBehind;

class RoomBackgroundContactCallback implements UserInfoLoader.UserInfoCallback {

    final ChatRoomActivity activity;

    RoomBackgroundContactCallback(ChatRoomActivity act) {
        this.activity = act;
    }

    @Override
    public void onUserInfo(ContactInfoStruct user) {
        String strHeadIconUrl = null;
        if (!this.activity.isFinishing()) {
            // The big avatar URL wins, and the small one is used only when the big one is empty. A
            // null user leaves the URL null.
            if (user != null && !TextUtils.isEmpty(user.headIconUrlBig)) {
                strHeadIconUrl = user.headIconUrlBig;
            } else if (!(user == null || TextUtils.isEmpty(user.headIconUrl))) {
                strHeadIconUrl = user.headIconUrl;
            }
            LevelLogUtil.debug(ChatRoomActivity.TAG, "performUpdateRoomBackground mLastRoomBgUrl:" + this.activity.roomBackground + ", strHeadIconUrl:" + strHeadIconUrl);
            // An empty current background always triggers a load; otherwise an equal URL skips the
            // work, for example when the same avatar arrives twice.
            if (TextUtils.isEmpty(this.activity.roomBackground) || !TextUtils.equals(this.activity.roomBackground, strHeadIconUrl)) {
                Runtime runtime = Runtime.getRuntime();
                long memMax = runtime.maxMemory();
                long memTotal = runtime.totalMemory();
                // Headroom check example: with maxMemory 64,000,000 and totalMemory 61,000,000,
                // the gap of 3,000,000 is under 4,501,024 bytes, so a warning is logged. Loading
                // continues either way.
                if (memMax <= memTotal || memMax - memTotal < 4500000 + 1024) {
                    LevelLogUtil.warn(ChatRoomActivity.TAG, "performUpdateRoomBackground OutOfMemory Error, memMax=" + String.valueOf(memMax) + ", memTotal=" + String.valueOf(memTotal));
                }
                if (user == null || TextUtils.isEmpty(strHeadIconUrl)) {
                    LevelLogUtil.error(ChatRoomActivity.TAG, "onGetUserInfo user == null");
                } else {
                    // The uid is masked with 0xFFFFFFFF to log it as unsigned, so -1 prints as
                    // 4294967295.
                    LevelLogUtil.info(ChatRoomActivity.TAG, "performUpdateRoomBackground onGetUserInfo uid:" + String.valueOf(((long) user.uid) & 4294967295L));
                    Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(strHeadIconUrl);
                    // A cached bitmap is blurred straight away. On a cache miss, the loader
                    // fetches it and ImageLoadCallback does the blur.
                    if (bitmap != null) {
                        BlurBehind.getInstance().execute(this.activity, bitmap, bitmap.getWidth(), bitmap.getHeight(), new RoomBackgroundBlurListener(this, strHeadIconUrl), 3, 0);
                    } else {
                        ImageCacheManager.getInstance().getImageLoader().get(strHeadIconUrl, new ImageLoadCallback(this, strHeadIconUrl));
                    }
                }
            } else {
                LevelLogUtil.info(ChatRoomActivity.TAG, "performUpdateRoomBackground mLastRoomBgUrl equals strHeadIconUrl");
            }
        }
    }
}

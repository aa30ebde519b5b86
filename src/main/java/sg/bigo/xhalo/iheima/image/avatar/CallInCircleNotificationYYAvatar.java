/*
 * A circular call avatar that hands its loaded bitmap to the shared P2pCallManager. If the call
 * notification is showing, it redraws that notification so the notification picks up the picture.
 */
package sg.bigo.xhalo.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class CallInCircleNotificationYYAvatar extends CallInCircleYYAvatar {

    public CallInCircleNotificationYYAvatar(Context context) {
        super(context);
    }

    public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CallInCircleNotificationYYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The bitmap is stored in the manager before the notification is redrawn, so the rebuilt
     * notification can use it. Only a notification that is already shown gets refreshed. The super
     * hook in CallInCircleYYAvatar is empty.
     */
    @Override
    protected void onAvatarLoaded(Uri url, Bitmap bitmap) {
        LevelLogUtil.info("xhalo-notify", "onReponse");
        P2pCallManager.getInstance(getContext().getApplicationContext()).setAvatar(bitmap);
        if (P2pCallManager.getInstance(getContext().getApplicationContext()).isNotificationShown()) {
            LevelLogUtil.info("xhalo-notify", "onReponse show");
            P2pCallManager.getInstance(getContext().getApplicationContext()).showCallNotification();
        }
        super.onAvatarLoaded(url, bitmap);
    }

}

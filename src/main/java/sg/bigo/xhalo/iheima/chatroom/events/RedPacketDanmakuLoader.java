/*
 * Finishes a red-packet danmaku once the sender's contact info arrives. With a cached avatar and a
 * live view, it fills in the danmaku's text, timing and style and adds it to the view. Otherwise
 * it hands the work back to DanmakuManager. The avatar bitmap, view and parser are read from and
 * written to the shared DanmakuManager, not kept here.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.sdk.protocol.redpacket.RedPacketNotification;

class RedPacketDanmakuLoader implements UserInfoLoader.UserInfoCallback {
    final DanmakuManager chatRoom;
    final RedPacketNotification notification;
    final BaseDanmaku danmaku;
    /**
     * This is the notification's position in a batch, and each step delays the danmaku by 1200 ms.
     */
    final int delayIndex;

    RedPacketDanmakuLoader(DanmakuManager danmakuManager, RedPacketNotification redPacketNotification, BaseDanmaku xVar, int delayIndex) {
        this.chatRoom = danmakuManager;
        this.notification = redPacketNotification;
        this.danmaku = xVar;
        this.delayIndex = delayIndex;
    }

    @Override
    public void onUserInfo(ContactInfoStruct contactInfoStruct) {
        if (contactInfoStruct != null) {
            // The cache lookup result is stored on the manager, and the next line checks it.
            this.chatRoom.avatarBitmap = ImageCacheManager.getInstance().getAvatarCache().getBitmap(contactInfoStruct.headIconUrl);
            // Without a cached bitmap or a view, loadAvatarAndShow gets the same notification and
            // delay, and nothing is added here.
            if (this.chatRoom.avatarBitmap == null || this.chatRoom.danmakuView == null) {
                this.chatRoom.loadAvatarAndShow(contactInfoStruct.headIconUrl, this.notification, this.delayIndex);
                return;
            }
            Drawable avatarDrawable = new BitmapDrawable(AppContext.getContext().getResources(), this.chatRoom.avatarBitmap);
            avatarDrawable.setBounds(0, 0, DisplayUtils.dpToPx(41), DisplayUtils.dpToPx(41));
            // A null packet message is replaced by a fixed greeting, but an empty one is kept as
            // is.
            String text = this.notification.packet_msg == null ? "恭喜发财，大吉大利！" : this.notification.packet_msg;
            SpannableStringBuilder builder = this.chatRoom.buildTextSpannable(text);
            this.danmaku.text = this.chatRoom.prependIcon(builder, avatarDrawable);
            this.danmaku.padding = (byte) 5;
            this.danmaku.priority = (byte) 1;
            this.danmaku.isLive = false;
            // The start time is staggered after the view's current time; for example, delayIndex 3
            // gives the current time plus 3600 ms.
            this.danmaku.time = this.chatRoom.danmakuView.getCurrentTime() + ((long) (this.delayIndex * 1200));
            // RedPacketSnatchCallback reads this tag and passes it to RedPacketDetailActivity as
            // the packet id.
            this.danmaku.tag = this.notification.packet_id;
            // Text size is 20 scaled by the display's density minus 0.6, or 20 when getDisplayer() is null;
            // e.g. a density of 1.6 gives 20.
            this.danmaku.textSize = 20.0f * (this.chatRoom.danmakuParser.getDisplayer() != null ? this.chatRoom.danmakuParser.getDisplayer().getDensity() - 0.6f : 1.0f);
            this.danmaku.textColor = -1;
            this.danmaku.textShadowColor = (byte) 0;
            this.chatRoom.danmakuView.addDanmaku(this.danmaku);
            return;
        }
        // Null contact info still produces a danmaku, which the manager builds without a contact.
        this.chatRoom.buildRedPacketDanmaku(null, this.notification, this.delayIndex);
    }
}

/*
 * Static helpers for the media-share screens. They attach a debounced click handler to a view and
 * broadcast post changes through the application context. They also build a mention click callback
 * and decide whether recording may start. The recording check depends on the group-call, peer-call
 * and login host state.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import sg.bigo.xhalo.iheima.community.mediashare.data.ContactSyncCallback;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoCommentItem;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

public class MediaShareUtils {

    public static void setClickCallback(View clickView, final ShareClickListener callback) {
        // A null callback returns early and leaves any listener already on the view in place.
        if (callback == null) {
            return;
        }

        clickView.setOnClickListener(new DebounceClickListener(callback));
    }

    public static void broadcastPostChanged(VideoPost post, VideoComment addCmt,
            VideoCommentItem removeCmt, VideoLike addLike, VideoLike removeLike) {
        // All five extras are set even when they are null.
        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        intent.putExtra("key_KANKAN_post_item", post);
        intent.putExtra("key_video_add_comment", addCmt);
        intent.putExtra("key_video_remove_comment", removeCmt);
        intent.putExtra("key_video_add_like", addLike);
        intent.putExtra("key_video_remove_like", removeLike);
        AppContext.getAppContext().sendBroadcast(intent);
    }

    public static void broadcastLikeRemoved() {
        Intent intent = new Intent("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        // The value here is the int 1, while broadcastPostChanged puts a VideoLike under the same
        // key. Receivers reading this key can therefore get either type.
        intent.putExtra("key_video_remove_like", 1);
        AppContext.getAppContext().sendBroadcast(intent);
    }

    public static sg.bigo.drarimex.sdk.module.message.MentionUtils.MentionSpan.UidClickListener createRecordCallback(
            Context c) {
        return new ContactSyncCallback(c);
    }

    /**
     * Checks run in a fixed order: an active room, then a ready peer-call engine, then a running
     * host. The first match shows its own toast and returns false. True is returned only when none
     * of them apply.
     */
    public static boolean canEnterRecord(Context context) {
        RoomInfo room = GroupCallManager.getInstance(AppContext.getAppContext()).getRoomInfo();
        if (room != null) {
            // type 4 is a random room
            if (room.type == 4) {
                Toast.makeText(context, R.string.xhalo_community_mediashare_enter_record_in_random_room,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.xhalo_community_mediashare_enter_record_in_room, Toast.LENGTH_SHORT)
                        .show();
            }
            return false;
        }

        if (P2pCallManager.getInstance(AppContext.getAppContext()).isEngineReady()) {
            Toast.makeText(context, R.string.xhalo_community_mediashare_enter_record_in_call, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        if (LoginConfig.getInstance().isHostReady()) {
            Toast.makeText(context, R.string.xhalo_community_mediashare_enter_record_host_media_running,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Callback handed to setClickCallback, which wraps it in a DebounceClickListener. It has
     * separate methods for tap and long press.
     */
    public interface ShareClickListener {
        public void onClick(View v);

        public void onLongClick(View v);
    }
}

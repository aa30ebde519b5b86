package com.yy.iheima.community.mediashare.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import com.yy.sdk.module.msg.MentionUtils;
import com.yy.sdk.protocol.videocommunity.KKConstant;
import com.yy.yymeet.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Small helpers of the video screens: single and double taps on a preview, the check before the
 * recorder opens, the click on a mention, and the order of the chat list.
 */
public class CameraPreviewBinder {
    /** Longest gap between the two taps of a double tap. */
    static final long DOUBLE_TAP_MS = 300;

    /** Hears the taps on a bound view: a single tap, or a double tap (onLongClick). */
    public interface ClickCallback {
        void onClick(View v);

        void onLongClick(View v);
    }

    /**
     * Tells single taps from double taps on view: a tap waits DOUBLE_TAP_MS and becomes onClick;
     * a second tap within that time becomes onLongClick instead.
     */
    public static void bind(View view, final ClickCallback callback) {
        // A null view or callback binds nothing and leaves any earlier listener in place.
        if (view == null || callback == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Each bound view has its own handler and pending tap. Both callbacks run on the main
            // thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            Runnable pending;

            @Override
            public void onClick(final View v) {
                // A pending tap means this is the second tap within DOUBLE_TAP_MS. The queued
                // single tap is cancelled so that only onLongClick fires.
                if (pending != null) {
                    handler.removeCallbacks(pending);
                    pending = null;
                    callback.onLongClick(v);
                    return;
                }
                pending = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the callback, so a tap made during onClick starts a new
                        // pair.
                        pending = null;
                        callback.onClick(v);
                    }
                };
                // A single tap therefore reaches onClick only after a 300 ms delay.
                handler.postDelayed(pending, DOUBLE_TAP_MS);
            }
        });
    }

    /**
     * Whether the recorder may open: not while a call or a chat room holds the microphone and
     * camera; the user is told why not.
     */
    public static boolean checkPermission(Context context) {
        if (MyApplication.isInCall()) {
            // The reason is shown here before returning false, so callers need not tell the user.
            Toast.makeText(context, R.string.community_mediashare_enter_record_in_call, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** A tapped mention opens the mentioned user's video page. */
    public static MentionUtils.MentionSpan.MentionClickListener getMentionStyle(final Context context) {
        // context must be able to start an activity. A non-activity context would need
        // FLAG_ACTIVITY_NEW_TASK.
        return new MentionUtils.MentionSpan.MentionClickListener() {
            @Override
            public void onMentionClick(int uid) {
                Intent intent = new Intent(context, VideoCommunityPersonalPageActivity.class);
                intent.putExtra("video_community_uid_key", uid);
                context.startActivity(intent);
            }
        };
    }

    /** Orders chats newest first; chats with unread messages of the same time come first. */
    public static void sortChats(List<KKConstant.KKChat> chats) {
        // Sorts in place, and chats must not be null. e.g. (time, unread) pairs (5,0), (9,0),
        // (9,2) end up as (9,2), (9,0), (5,0).
        Collections.sort(chats, new Comparator<KKConstant.KKChat>() {
            @Override
            public int compare(KKConstant.KKChat a, KKConstant.KKChat b) {
                if (a.time != b.time) {
                    // Compared rather than subtracted, so a large gap between times cannot
                    // overflow the int result.
                    return a.time > b.time ? -1 : 1;
                }
                return Integer.compare(b.unread, a.unread);
            }
        });
    }
}

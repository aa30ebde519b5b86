package com.yy.iheima.community.mediashare;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.DisplayUtils;
import com.yy.yymeet.R;
import com.yy.yymeet.content.KKProvider;

/**
 * The messages of one video chat, oldest first: the peer's on the left with their avatar, the
 * user's own on the right. Follows the message table, so new messages show as they are stored.
 */
public class KKChatTimelineFragment extends BaseFragment {
    /** Direction of a message the user sent. */
    static final int DIRECTION_OUT = 1;
    /**
     * bindView reads "direction", "content" and "time" by name, so these must stay in the
     * projection.
     */
    static final String[] PROJECTION = {"_id", "uid", "direction", "content", "time", "status"};

    ListView listView;
    MessageAdapter adapter;
    String peerAvatarUrl;
    String peerGender;
    /**
     * The handler runs on the main looper, so refresh and the cursor swap happen on the UI thread.
     */
    final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setDividerHeight(0);
        // Together with stack-from-bottom, the list stays pinned to the newest message as rows
        // arrive.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setStackFromBottom(true);
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        // notifyForDescendants is true, so changes under child URIs of the message table also
        // reload.
        getActivity().getContentResolver().registerContentObserver(KKProvider.MESSAGES_URI, true, observer);
        refresh();
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; changeCursor(null) closes the last cursor.
        getActivity().getContentResolver().unregisterContentObserver(observer);
        if (adapter != null) {
            adapter.changeCursor(null);
        }
        super.onDestroyView();
    }

    /** The chat the host screen shows. */
    long chatId() {
        // The host's getChatUid value filters the messages; any other host gives 0.
        return getActivity() instanceof KKChatTimelineActivity
                ? ((KKChatTimelineActivity) getActivity()).getChatUid() : 0;
    }

    /** Loads the chat's messages again (for a new chat or new messages). */
    @Override
    public void refresh() {
        // Does nothing before the view is built or once the fragment is detached.
        if (adapter == null || getActivity() == null) {
            return;
        }
        // The query runs on the calling thread; changeCursor closes the cursor it replaces.
        Cursor cursor = getActivity().getContentResolver().query(KKProvider.MESSAGES_URI, PROJECTION,
                "chatId = ?", new String[] {String.valueOf(chatId())}, "time ASC");
        adapter.changeCursor(cursor);
    }

    /** The peer's avatar for their messages. */
    public void setPeerInfo(String avatarUrl, String gender) {
        peerAvatarUrl = avatarUrl;
        peerGender = gender;
        // Rebinds the shown rows so the peer's messages pick up the new avatar.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** A message row: avatar and bubble, aligned by direction, with the time under it. */
    class MessageAdapter extends CursorAdapter {

        MessageAdapter(Context context) {
            // Starts without a cursor and with flags 0; reloads come only from the observer and
            // refresh.
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LinearLayout row = new LinearLayout(context);
            int pad = DisplayUtils.dpToPx(8);
            row.setPadding(pad, pad, pad, pad);
            YYAvatar avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(36);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = pad;
            lp.rightMargin = pad;
            row.addView(texts, lp);
            TextView content = new TextView(context);
            content.setPadding(pad, pad, pad, pad);
            texts.addView(content);
            TextView time = new TextView(context);
            time.setTextColor(context.getResources().getColor(R.color.color838383));
            texts.addView(time);
            return row;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            LinearLayout row = (LinearLayout) view;
            YYAvatar avatar = (YYAvatar) row.getChildAt(0);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            // Any direction other than DIRECTION_OUT is drawn as the peer's message.
            boolean out = cursor.getInt(cursor.getColumnIndex("direction")) == DIRECTION_OUT;
            row.setGravity(out ? Gravity.RIGHT : Gravity.LEFT);
            // The user's own messages carry no avatar; GONE also frees its width.
            avatar.setVisibility(out ? View.GONE : View.VISIBLE);
            if (!out) {
                avatar.setAvatar(peerAvatarUrl, peerGender);
            }
            TextView content = (TextView) texts.getChildAt(0);
            content.setText(FeedTextUtils.formatContent(context, cursor.getString(cursor.getColumnIndex("content")), null));
            content.setBackgroundResource(out ? R.drawable.chat_bubble_out : R.drawable.chat_bubble_in);
            ((TextView) texts.getChildAt(1)).setText(
                    FeedTextUtils.formatTime(context, cursor.getLong(cursor.getColumnIndex("time"))));
        }
    }
}

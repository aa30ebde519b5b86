package com.yy.iheima.community.msg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.FeedDetailActivity;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.HandlerUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.SnsMsgProvider;

/**
 * The user's community messages, newest first: who liked, commented on or forwarded which post.
 * Opening the screen marks them read; tapping one opens the post.
 */
public class MyMsyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final String[] PROJECTION = {"_id", "uid", "nick_name", "avatar", "payload", "timestamp", "postid",
            "type", "status"};

    MutilWidgetRightTopbar topbar;
    ListView listView;
    TextView emptyText;
    MsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_my_msg);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.community_my_msg_title);
        listView = (ListView) findViewById(R.id.lv_content);
        emptyText = (TextView) findViewById(R.id.tv_empty_msg);
        listView.setEmptyView(emptyText);
        adapter = new MsgAdapter(this, query());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    Cursor query() {
        return getContentResolver().query(SnsMsgProvider.snsMsgUri, PROJECTION, null, null, "timestamp DESC");
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Context context = getApplicationContext();
        HandlerUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                SnsMsgManager.markAllRead(context);
            }
        });
    }

    @Override
    protected void onDestroy() {
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        long postId = cursor.getLong(cursor.getColumnIndex("postid"));
        if (postId != 0) {
            Intent intent = new Intent(this, FeedDetailActivity.class);
            intent.putExtra("post_id", postId);
            startActivity(intent);
        }
    }

    /** A message row: the sender's avatar and name, what they wrote or did, and when. */
    static class MsgAdapter extends CursorAdapter {

        MsgAdapter(Context context, Cursor cursor) {
            super(context, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            LinearLayout row = new LinearLayout(context);
            int pad = DisplayUtils.dpToPx(10);
            row.setPadding(pad, pad, pad, pad);
            YYAvatar avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(40);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            row.addView(texts, lp);
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            texts.addView(new TextView(context));
            return row;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            LinearLayout row = (LinearLayout) view;
            YYAvatar avatar = (YYAvatar) row.getChildAt(0);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            String name = cursor.getString(cursor.getColumnIndex("nick_name"));
            String payload = cursor.getString(cursor.getColumnIndex("payload"));
            avatar.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")), null);
            ((TextView) texts.getChildAt(0)).setText(TextUtils.isEmpty(name) ? "" : name);
            ((TextView) texts.getChildAt(1)).setText(FeedTextUtils.formatContent(context, payload, null));
            ((TextView) texts.getChildAt(2)).setText(
                    FeedTextUtils.formatTime(context, cursor.getLong(cursor.getColumnIndex("timestamp"))));
        }
    }
}

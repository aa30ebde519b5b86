package com.yy.iheima.community.mediashare;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.content.ChatDao;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.DisplayUtils;
import com.yy.sdk.protocol.videocommunity.KKConstant;
import com.yy.yymeet.R;

import java.util.List;

/**
 * Rows of the video chats: the peer's avatar and name, the last message, its time and the unread
 * count. List type 1 holds chats with followed users, 2 chats with strangers (whose rows say so).
 */
public class KKChatAdapter extends BaseAdapter implements NickNameCache.Callback {
    /**
     * Passed to setListType; any value other than TYPE_STRANGER draws rows like followed chats.
     */
    public static final int TYPE_FOLLOWED = 1;
    public static final int TYPE_STRANGER = 2;

    final Context context;
    final List<KKConstant.KKChat> chats;
    int listType = TYPE_FOLLOWED;

    public KKChatAdapter(Context context, List<KKConstant.KKChat> chats) {
        this.context = context;
        this.chats = chats;
    }

    public void setListType(int type) {
        this.listType = type;
    }

    /** The peer's uid of a video chat id. */
    static int peerUid(long chatId) {
        // A chat id is the peer's uid offset by KK_CHAT_ID_BASE: KK_CHAT_ID_BASE + 12345 gives
        // 12345. The cast keeps the low 32 bits.
        return (int) (chatId - ChatDao.KK_CHAT_ID_BASE);
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the chat id itself.
        return chats.get(position).chatId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag();
        KKConstant.KKChat chat = chats.get(position);
        int uid = peerUid(chat.chatId);
        // The cache may have no name yet; it then calls onResult later, and the row shows the uid
        // meanwhile.
        NickNameCache.ChatInfo info = NickNameCache.getInstance().fetchName(uid, this);
        // The uid fallback is read unsigned, e.g. -1 shows "4294967295".
        String name = info != null && !TextUtils.isEmpty(info.name) ? info.name : String.valueOf(uid & 0xFFFFFFFFL);
        if (listType == TYPE_STRANGER) {
            // In the stranger list the name is wrapped by a format string.
            name = context.getString(R.string.community_kk_stranger_name, name);
        }
        // Without cached info the avatar gets a null url and gender.
        holder.avatar.setAvatar(info != null ? info.avatarUrl : null, info != null ? info.gender : null);
        holder.name.setText(name);
        // A null message shows as empty text, so a recycled row never keeps the previous chat's
        // text.
        holder.content.setText(chat.content == null ? "" : chat.content);
        holder.time.setText(FeedTextUtils.formatTime(context, chat.time));
        if (chat.unread > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text, e.g. 150 shows "99+".
            holder.unread.setText(chat.unread > 99 ? "99+" : String.valueOf(chat.unread));
        } else {
            // Hidden with GONE, so a recycled row drops the previous chat's badge.
            holder.unread.setVisibility(View.GONE);
        }
        return holder.root;
    }

    /** Names that arrived later redraw the rows. */
    @Override
    public void onResult(java.util.Map<Integer, NickNameCache.ChatInfo> result) {
        // The result map is not read; every row is redrawn and fetches its name again.
        notifyDataSetChanged();
    }

    final class Holder {
        final LinearLayout root;
        final YYAvatar avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        Holder() {
            int pad = DisplayUtils.dpToPx(10);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(44);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(texts, lp);
            name = new TextView(context);
            texts.addView(name);
            content = new TextView(context);
            // One line with an ellipsis keeps each row the same height whatever the message
            // length.
            content.setSingleLine(true);
            content.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(content);
            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.RIGHT);
            root.addView(right);
            time = new TextView(context);
            right.addView(time);
            unread = new TextView(context);
            unread.setBackgroundResource(R.drawable.ic_unread_bg);
            right.addView(unread);
            // getView reads this tag back when a row is recycled.
            root.setTag(this);
        }
    }
}

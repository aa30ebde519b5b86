package com.yy.mobile.ui.channel.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.channel.BaseChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.noble.NobleBroadcastMessage;
import com.garvato.core.noble.NobleEnterMessage;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.ui.utils.NobleIconUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lines of the channel chat: "nick: text" with its rich text (emoticons, tickets, pictures),
 * gift lines with the gift's picture, and noble lines with the noble's mark.
 */
public class ChatMessageAdapter extends BaseAdapter {
    static final int NICK_COLOR = 0xFF8A8A8A;
    /**
     * Features applied to every body. The nick is never parsed for them.
     */
    private static final List<RichTextManager.Feature> FEATURES = Arrays.asList(RichTextManager.Feature.EMOTICON,
            RichTextManager.Feature.CHANNELAIRTICKET, RichTextManager.Feature.GROUPTICKET,
            RichTextManager.Feature.IMAGE, RichTextManager.Feature.VOICE);

    private final Context context;
    private List<BaseChannelMessage> messages = new ArrayList<>();

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    /** Shows a copy of messages. */
    public void setMessages(List<BaseChannelMessage> messages) {
        // Keeps a copy, so later changes to the caller's list show only after another setMessages.
        // Null shows an empty list.
        this.messages = messages == null ? new ArrayList<BaseChannelMessage>() : new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public BaseChannelMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across setMessages.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and any other view is replaced by a new one.
        TextView line = convertView instanceof TextView ? (TextView) convertView : newLine();
        line.setText(render(getItem(position)));
        return line;
    }

    private TextView newLine() {
        TextView tv = new TextView(context);
        // 4 dp. At density 2 this is 8 px vertically and 16 px on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        // Lets clickable spans from the rich text take taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return tv;
    }

    /** The line of message as it is shown. */
    CharSequence render(BaseChannelMessage message) {
        // Gift picture size, 20 dp. At density 3 this is 60 px square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        if (message instanceof GiftChannelMessage) {
            // A level with no icon (0) falls back to icon_xunjue.
            int vip = NobleIconUtil.getNobleLevelIcon(message.nobleLevel);
            SpannableString built = ((GiftChannelMessage) message).buildMessageWithImages(context,
                    vip != 0 ? vip : R.drawable.icon_xunjue, R.drawable.ic_default_gift, R.drawable.ic_default_gift, size, size);
            // A gift line that can't be built falls through to the plain text line below.
            if (built != null) {
                return built;
            }
        }
        String nick = message.nickname;
        String text = message.text;
        // Noble lines take nick and text from senderNick and content. Others use content only when
        // text is null or empty.
        if (message instanceof NobleEnterMessage) {
            nick = ((NobleEnterMessage) message).senderNick;
            text = message.content;
        } else if (message instanceof NobleBroadcastMessage) {
            nick = ((NobleBroadcastMessage) message).senderNick;
            text = message.content;
        } else if ((text == null || text.isEmpty()) && message.content != null) {
            text = message.content;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // An empty nick gets no prefix and no colon.
        if (nick != null && !nick.isEmpty()) {
            sb.append(nick).append("\uff1a");
            // The grey covers only nick and colon, e.g. the first 4 chars of "Ann：hi". It is set
            // before the body is added.
            sb.setSpan(new ForegroundColorSpan(NICK_COLOR), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int start = sb.length();
        SpannableString body = new SpannableString(text == null ? "" : text);
        RichTextManager.getInstance().applyFeatures(context, body, FEATURES);
        sb.append(body);
        // start is 0 only with no nick. The body is then returned as is.
        return start == 0 ? body : sb;
    }
}

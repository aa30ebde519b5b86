/*
 * Feeds a ListView of chat room messages. Each ChatMessage with control 0 becomes a
 * nickname-plus-text row, and any other becomes a single notice row. The message list is held by
 * reference, not copied. setFontFixed can restyle rows already on screen only after setListView
 * has been called. getView applies the current font mode and the uid from setMyUid to each row as
 * it is bound.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.yymeet.R;

import java.util.List;

public class ChatRoomMessageAdapter extends BaseAdapter {

    private Context context = null;
    private List<ChatMessage> items;
    private ListView listView;
    /**
     * True selects the fixed font for message text and false the variable font; both getView and
     * setFontFixed read it.
     */
    private boolean fontFixed = true;
    /**
     * Messages from this uid get the highlight nickname color; it defaults to 0 until setMyUid is
     * called.
     */
    private int myUid;

    public ChatRoomMessageAdapter(Context context, List<ChatMessage> items) {
        super();
        this.context = context;
        this.items = items;

    }

    public void setListView(ListView lst) {
        listView = lst;
    }

    /**
     * Only rows currently attached to the list are restyled here; rows bound later pick up the
     * mode in getView. Notice rows are skipped because their tag is a TextNotifyHolder.
     */
    public void setFontFixed(boolean fixed) {
        fontFixed = fixed;
        if (listView != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = listView.getChildAt(i);
                if (v != null) {
                    if (v.getTag() != null) {
                        Object obj = v.getTag();
                        if (obj instanceof TextMessageHolder) {
                            TextMessageHolder holder = (TextMessageHolder) obj;
                            if (fontFixed) {
                                holder.messageView.applyFixedFont();
                            } else {
                                holder.messageView.applyVariableFont();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), so the list hands a recycled
        // row only to a row of the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage msg = items.get(position);
        // For example, control 0 gives type 0 (the text layout), while control 3 or -1 gives type
        // 1 (the notice layout).
        return msg.control == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items != null && !items.isEmpty()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is clickable or selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ChatMessage chatMessage = items.get(position);

        switch (getItemViewType(position)) {
            case 0: {
                TextMessageHolder holder = null;
                if (view == null) {
                    view = View.inflate(context, R.layout.item_chatroom_txtmsg, null);
                    holder = new TextMessageHolder();
                } else {
                    // A recycled type 0 view carries the TextMessageHolder stored below, because
                    // the list only hands back views of the same type.
                    holder = (TextMessageHolder) view.getTag();
                }
                // Views are looked up again on every bind, recycled or not, before the holder is
                // stored as the tag.
                holder.nicknameView = (TextView) view.findViewById(R.id.tv_chatroom_text_nickname);
                holder.messageView = (VariableFontTextView) view.findViewById(R.id.tv_chatroom_text_message);
                holder.nicknameView.setText(chatMessage.nickname);
                holder.messageView.setText(chatMessage.content);
                if (fontFixed) {
                    holder.messageView.applyFixedFont();
                } else {
                    holder.messageView.applyVariableFont();
                }
                // Messages sent by myUid get one nickname color and all others another.
                if (chatMessage.uid == myUid) {
                    holder.nicknameView.setTextColor(Color.parseColor("#84a9e1"));
                } else {
                    holder.nicknameView.setTextColor(Color.parseColor("#ff616161"));
                }
                view.setTag(holder);
                break;
            }
            case 1: {
                TextNotifyHolder holder = null;
                // Notice rows find their TextView once at inflation and reuse it through the tag
                // afterwards.
                if (view == null) {
                    view = View.inflate(context, R.layout.item_chatroom_nofitymsg, null);
                    holder = new TextNotifyHolder();
                    holder.textView = (TextView) view.findViewById(R.id.tv_chatroom_notify_message);
                    view.setTag(holder);
                } else {
                    holder = (TextNotifyHolder) view.getTag();
                }
                holder.textView.setText(chatMessage.content);
                break;
            }
        }

        return view;
    }

    public void setMyUid(int uid) {
        myUid = uid;
    }

    private class TextMessageHolder {
        TextView nicknameView;
        VariableFontTextView messageView;
    }

    private class TextNotifyHolder {
        TextView textView;
    }

}

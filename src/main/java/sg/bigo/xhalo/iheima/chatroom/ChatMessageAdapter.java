/*
 * Feeds a ListView with chat messages, inflating the same row layout for every message kind and
 * switching which parts of it show. getView resets the row's holder, then bindContent chooses
 * avatar and name handling by role and view type, and bindText fills in plain text, a labelled
 * system line or a dice image. Name and avatar lookups that miss the cache finish later through
 * MessageNameCallback or ContactNameCallback. refresh merges bursts of change notices by removing
 * any pending NotifyRunnable before posting it again. setAnimating pauses or resumes text in rows
 * already on screen, and applyBubble applies the same flag to rows bound afterwards.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.imageview.DiceImageView;
import sg.bigo.xhalo.iheima.widget.textview.VariableFontTextView;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

public class ChatMessageAdapter extends BaseAdapter {
    static final String TAG = ChatMessageAdapter.class.getSimpleName();

    /**
     * Replaced by reference in setMessages, so the adapter reads the caller's list directly;
     * changes the caller makes appear only after the next refresh.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private Context context = null;
    /**
     * Selects row style: 1 gives user rows an avatar through bindUser and system rows a broadcast
     * head image; any other value takes the bindSender path, and 0 also hides the avatar and gets
     * the 10 rather than the 46 bottom margin in updateLayout.
     */
    private int role;
    private ListView listView;
    /**
     * Starts true; setAnimating changes it and applyBubble reads it each time a text row is bound.
     */
    private boolean animating = true;
    /**
     * Stays 0 until setSelfUid is called, so until then only messages with uid 0 get the
     * own-message background.
     */
    private int selfUid;
    /**
     * Pixel padding put on all four sides of each text bubble.
     */
    private int padding;
    /**
     * A single instance is kept so refresh can remove a still-pending post before posting again.
     */
    private Runnable notifyRunnable = new NotifyRunnable(this);
    /**
     * May be null; refresh then notifies synchronously.
     */
    private Handler handler;

    public ChatMessageAdapter(Context context, Handler handler, int role) {
        this.context = context;
        this.handler = handler;
        this.role = role;
        // getDimension returns pixels as a float and the cast truncates, e.g. 12.75 becomes 12.
        padding = (int) context.getResources().getDimension(R.dimen.xhalo_chat_room_msg_padding);
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
        refresh();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Only rows currently attached to the ListView are updated here; rows bound later pick up the
     * flag in applyBubble.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;

        if (listView != null) {
            for (int i = 0, size = listView.getChildCount(); i < size; i++) {
                View view = listView.getChildAt(i);
                // Children without a tag are skipped, and the instanceof check skips any tag that
                // is not a message holder.
                if (view == null || view.getTag() == null) {
                    continue;
                }
                Object tag = view.getTag();
                if (tag instanceof MessageViewHolder) {
                    MessageViewHolder holder = (MessageViewHolder) tag;
                    if (this.animating) {
                        holder.messageText.resume();
                    } else {
                        holder.messageText.pause();
                    }
                }
            }
        }
    }

    /**
     * Per-row view cache stored as the row's tag. uid remembers which user the row shows so
     * bindUser and bindSender can skip repeat work; getView calls reset first, which zeroes uid,
     * so on that path the skip happens only for uid 0.
     */
    class MessageViewHolder {
        int uid;
        YYAvatar avatar;
        TextView nicknameText;//名字
        VariableFontTextView messageText;//信息
        LinearLayout nameMsgLayout;
        DiceImageView diceImage;

        private MessageViewHolder() {
        }

        /**
         * Hides every part and clears the texts, so a recycled row shows nothing left from the
         * message it displayed before.
         */
        public void reset() {
            uid = 0;
            avatar.setVisibility(View.GONE);
            nicknameText.setText("");
            nicknameText.setVisibility(View.GONE);
            messageText.setText("");
            messageText.setVisibility(View.GONE);
            diceImage.setVisibility(View.GONE);
        }

        /**
         * On a cache hit the contact is applied at once; on a miss the avatar image is cleared, an
         * async lookup starts and MessageNameCallback applies the result when it arrives. The
         * avatar stays hidden until applyContact runs.
         */
        public void bindUser(int userUid, String fallbackName) {
            if (uid != userUid) {
                uid = userUid;
                ContactInfoStruct info = UserInfoLoader.getInstance().getUserInfoFromCache(uid);
                if (info != null) {
                    applyContact(info, fallbackName);
                } else {
                    avatar.setImageUrl(null);
                    UserInfoLoader.getInstance().getUserInfoByUidMultiple(uid, new MessageNameCallback(this, fallbackName));
                }
            }
        }

        /**
         * Shows the avatar with its gender variant; the message's own nickname wins and the
         * contact name is used only when that nickname is empty.
         */
        void applyContact(ContactInfoStruct info, String fallbackName) {
            avatar.setVisibility(View.VISIBLE);
            avatar.setAvatarUrlWithGender(info.headIconUrl, info.gender);
            if (TextUtils.isEmpty(fallbackName)) {
                nicknameText.setText(info.name);
            } else {
                nicknameText.setText(fallbackName);
            }
        }

        /**
         * Name-only binding used when role is not 1: the avatar stays hidden, the message nickname
         * is shown if present, otherwise ContactNameCallback fills the name after an async lookup.
         */
        public void bindSender(int userUid, String nickname) {
            if (uid == userUid) {
                return;
            }

            // Clears the previous user's name so it is not visible while a lookup for the new uid
            // runs.
            reset();

            uid = userUid;

            if (!TextUtils.isEmpty(nickname)) {
                nicknameText.setText(nickname);
            } else {
                UserInfoLoader.getInstance().getUserInfoByUidMultiple(uid, new ContactNameCallback(this));
            }
        }

        /**
         * Must run before any other holder method, since they all dereference these fields; it
         * also applies the role layout once per inflated row.
         */
        public void bindViews(View view) {
            nicknameText = (TextView) view.findViewById(R.id.tv_chatroom_text_nickname);
            messageText = (VariableFontTextView) view.findViewById(R.id.tv_chatroom_text_message);
            avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
            nameMsgLayout = (LinearLayout) view.findViewById(R.id.ll_name_and_msg);
            diceImage = (DiceImageView) view.findViewById(R.id.iv_dice);

            updateLayout(role);
        }

        /**
         * Margins are raw pixels: role 0 gets a 10 px bottom margin and hides the avatar, every
         * other role gets 46 px and leaves the avatar as it was.
         */
        public void updateLayout(int role) {
            if (role == 0) {
                avatar.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (role == 0) {
                params.bottomMargin = 10;
            } else {
                params.bottomMargin = 46;
            }
            nameMsgLayout.setLayoutParams(params);
        }
    }

    /**
     * Must cover every value getItemViewType returns: 0, 1 and 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // kind 0 maps to type 0 (user text), kind 4 to type 2 (dice), and every other kind, as
        // well as a position past the end, to type 1; e.g. kind 3 yields 1.
        return position < messages.size() && messages.get(position).kind == 0 ?
                0 : (position < messages.size() && messages.get(position).kind == 4 ?
                2 : 1);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of indexing into it.
        return messages == null || messages.isEmpty() ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row is enabled, so the list does not treat rows as clickable or selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        MessageViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            // All three view types share one layout, so a recycled view of any type carries the
            // same holder class.
            view = View.inflate(context, R.layout.xhalo_item_chatroom_txtmsg, null);
            holder = new MessageViewHolder();
            holder.bindViews(view);
            view.setTag(holder);

            // Text appearance is set only when the row is inflated; recycled rows keep it.
            holder.messageText.setTextAppearance(context, R.style.xhalo_chatRoomTextSize);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // Reset first so visibility set for a different message kind does not carry over; the
            // bind steps then turn on only what the current type needs.
            holder.reset();

            if (messages != null && messages.size() > position) {
                ChatMessage message = messages.get(position);
                if (message != null) {
                    // bindContent handles avatar and name, bindText handles text and dice; both
                    // switch on the same type computed above.
                    bindContent(holder, message, type);
                    bindText(holder, message, type);
                }
            }
        }
        return view;
    }

    private void bindContent(MessageViewHolder vh, ChatMessage message, int type) {
        switch (type) {
            case 0:
            case 2:
                if (role == 1) {
                    vh.bindUser(message.uid, message.nickname);
                } else {
                    vh.bindSender(message.uid, message.nickname);
                }
                // The name is made visible for user and dice rows even while an async lookup is
                // still filling it.
                vh.nicknameText.setVisibility(View.VISIBLE);
                break;
            // System rows: with role 1 the avatar shows a fixed broadcast image and the name is
            // hidden for every role; the case then falls into default, which does nothing.
            case 1:
                if (role == 1) {
                    vh.avatar.setVisibility(View.VISIBLE);
                    vh.avatar.setImageResource(R.drawable.xhalo_chat_room_broadcast_msg_head);
                }
                vh.nicknameText.setVisibility(View.GONE);
            default:
                break;
        }
    }

    private void bindText(MessageViewHolder vh, ChatMessage message, int type) {
        switch (type) {
            case 0:
                vh.messageText.setText(message.content);
                vh.messageText.setVisibility(View.VISIBLE);
                applyBubble(vh, message);
                vh.diceImage.setVisibility(View.GONE);
                break;
            case 1://系统消息
                vh.messageText.setVisibility(View.VISIBLE);
                applyBubble(vh, message);
                // 消息显示
                SpannableStringBuilder content;
                // kind 3 gets the notice label; every other kind that maps to type 1 gets the
                // message label.
                if (message.kind == 3) {//公告
                    content = new SpannableStringBuilder("公告:").append(message.content);
                } else {//系统消息
                    content = new SpannableStringBuilder("消息:").append(message.content);
                }
                // Colours characters 0 to 2, which are the two-character label plus its colon in
                // both prefixes; for the label followed by "hi", only the label and colon turn
                // yellow.
                content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.xhalo_yellow)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                vh.messageText.setText(content);
                vh.diceImage.setVisibility(View.GONE);
                break;
            case 2:
                // The dice is drawn from senderUid and the timestamp, and the text is hidden, so
                // dice rows show only name and dice.
                vh.diceImage.showDice(message.senderUid, message.timestamp);
                vh.messageText.setVisibility(View.GONE);
                vh.diceImage.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * Applies the animating flag to rows bound after setAnimating, then picks the own or other
     * bubble by comparing the message uid with selfUid.
     */
    private void applyBubble(MessageViewHolder vh, ChatMessage message) {
        if (animating) {
            vh.messageText.resume();
        } else {
            vh.messageText.pause();
        }

        if (message.uid == selfUid) {
            vh.messageText.setBackgroundResource(R.drawable.xhalo_chat_room_my_msg);
        } else {
            vh.messageText.setBackgroundResource(R.drawable.xhalo_chat_room_chat_msg_bg);
        }
        // Padding is set after the background because a background drawable with its own padding
        // can replace the view's padding.
        vh.messageText.setPadding(padding, padding, padding, padding);
    }

    /**
     * With a handler, repeated calls before the post runs collapse into one notifyDataSetChanged
     * on the handler's thread; without one it notifies at once on the calling thread.
     */
    public void refresh() {
        if (handler != null) {
            handler.removeCallbacks(notifyRunnable);
            handler.post(notifyRunnable);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes so bubbles already shown switch between own and other backgrounds.
     */
    public void setSelfUid(int uid) {
        this.selfUid = uid;
        refresh();
    }
}

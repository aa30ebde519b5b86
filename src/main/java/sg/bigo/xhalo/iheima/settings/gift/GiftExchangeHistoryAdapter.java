/*
 * Lists gift exchange records in a ListView, one row per VGiftExchangeInfo appended through
 * addItems. getView recycles rows through a tagged ExchangeHolder and binds the text and gift
 * image directly. It also starts a user lookup, and ContactLookupCallback later writes the other
 * user's name back through bindContact. The mode chosen at construction decides whether that user
 * is the sender or the receiver, and lastReadTime, set by the caller, decides which rows get the
 * unread highlight.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;

/** 简介：兑换记录 **/
public class GiftExchangeHistoryAdapter extends BaseAdapter {

    private ArrayList<ExchangeItem> items = new ArrayList<GiftExchangeHistoryAdapter.ExchangeItem>();
    /**
     * 1 selects from_uid as the displayed user; any other value selects to_uid.
     */
    private int mode;

    /**
     * Rows whose exchange_time is later than this get the unread highlight; 0 turns highlighting
     * off.
     */
    public long lastReadTime;

    public GiftExchangeHistoryAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeHolder holder;
        // Views are inflated and looked up once per new row, then reused through the view tag on
        // recycled rows.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.xhalo_item_gift_exchange_history, null);
            holder = new ExchangeHolder(convertView);
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.giftNameView = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.giftCountView = (TextView) convertView.findViewById(R.id.tv_gift_count);
            holder.avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            // The gift icon serves as both the placeholder and the error image for the gift
            // picture.
            holder.avatarView.setDefaultImageResId(R.drawable.xhalo_icon_gift);
            holder.avatarView.setErrorImageResId(R.drawable.xhalo_icon_gift);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeHolder) convertView.getTag();
        }

        final ExchangeItem item = (ExchangeItem) getItem(position);

        bindItem(holder, item.info);
        // Example: lastReadTime 1000 with exchange_time 2000 gives the highlight, while
        // exchange_time 1000 or lastReadTime 0 gives the normal background. Both branches set a
        // background, so a recycled row never keeps the previous one.
        if (item.highlighted && lastReadTime != 0 && lastReadTime < item.info.exchange_time) { // 显示未读
            holder.containerView.setBackgroundResource(R.drawable.xhalo_listview_item_highlight);
        } else {
            holder.containerView.setBackgroundResource(R.drawable.xhalo_listview_item_btn);
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Appends records in the given order and refreshes the list; each new item starts highlighted.
     */
    public void addItems(List<VGiftExchangeInfo> incoming) {
        for (VGiftExchangeInfo info : incoming) {
            ExchangeItem item = new ExchangeItem();
            item.info = info;
            items.add(item);
        }
        notifyDataSetChanged();
    }

    private void bindItem(ExchangeHolder holder, VGiftExchangeInfo info) {
        // Stored on the holder so that a late lookup result for an earlier record on this recycled
        // row is discarded.
        int uid = (mode == 1 ? info.from_uid : info.to_uid);
        holder.uid = uid;
        UserInfoLoader.getInstance().getUserInfoByUidMultiple(uid, new ContactLookupCallback(this, holder));
        // exchange_time is divided by 1000 before formatting, while the unread check above
        // compares the raw value.
        holder.timeView.setText(TimeFormatUtils.formatChatDate(info.exchange_time / 1000));
        holder.giftNameView.setText(TextUtils.isEmpty(info.vgift_name) ? "神秘礼物" : info.vgift_name);
        holder.giftCountView.setText("X" + info.vgift_count);
        holder.avatarView.setNormalImageNotRound(info.img_url);
    }

    void bindContact(ExchangeHolder holder, ContactInfoStruct contact) {
        // An empty or missing name leaves the name view's current text.
        if (contact != null && !TextUtils.isEmpty(contact.name)) {
            holder.userNameView.setText(contact.name);
        }
    }

    public static class ExchangeItem {
        public VGiftExchangeInfo info;
        /**
         * Starts true, so every added record can get the unread highlight.
         */
        public boolean highlighted = true;
    }

    class ExchangeHolder {
        public View itemView;
        public TextView timeView;
        public TextView giftNameView;
        public TextView giftCountView;
        public YYAvatar avatarView;
        public TextView userNameView;
        public LinearLayout containerView;

        /**
         * The uid that this row's pending user lookup must match.
         */
        public int uid;

        public ExchangeHolder(View v) {
            itemView = v;
        }

    }
}

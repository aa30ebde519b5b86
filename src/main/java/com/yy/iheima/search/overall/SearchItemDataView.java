package com.yy.iheima.search.overall;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.widget.listview.LazyCursorAdatper;
import com.yy.iheima.widget.listview.ListViewScrollListener;
import com.yy.yymeet.R;

/**
 * A row of search results: the avatar (a user's, a group's, or a call's), the name and a line
 * telling what matched. Avatars are loaded only while the list rests.
 */
public class SearchItemDataView extends LinearLayout {

    /** Whether the row may load its pictures now: not while its list is scrolling. */
    public static final class LoadState {
        private final Object owner;

        LoadState(Object owner) {
            this.owner = owner;
        }

        /**
         * Owners other than these two list types always allow loading.
         */
        public boolean canLoad() {
            if (owner instanceof ListViewScrollListener) {
                return ((ListViewScrollListener) owner).isIdle();
            }
            if (owner instanceof LazyCursorAdatper) {
                return ((LazyCursorAdatper) owner).isScrollIdle();
            }
            return true;
        }
    }

    public final YYAvatar avatarView;
    public final YYAvatar groupAvatarView;
    public final TextView nameText;
    public final TextView contentText;
    public final LoadState loadState;
    /** The call the row shows, once set. */
    public BaseSearchItem callItem;
    private int position;

    public SearchItemDataView(Context context, Object owner) {
        super(context);
        loadState = new LoadState(owner);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp padding around the row, with 40 dp avatars.
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);
        avatarView = new YYAvatar(context);
        addView(avatarView, new LayoutParams(dp(40), dp(40)));
        groupAvatarView = new YYAvatar(context);
        groupAvatarView.setVisibility(GONE);
        addView(groupAvatarView, new LayoutParams(dp(40), dp(40)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        texts.addView(nameText);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        texts.addView(contentText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Truncates to whole pixels: 10 dp at density 1.5 gives 15 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** Clears what the row showed for its previous item. */
    public void reset() {
        callItem = null;
        avatarView.setVisibility(VISIBLE);
        // This tag holds the URL the row wants. It is set even when loading is put off, so a later
        // load can find it.
        avatarView.setTag(R.layout.layout_search_item_data, null);
        avatarView.setImageUrl(null);
        groupAvatarView.setVisibility(GONE);
        nameText.setText("");
        contentText.setText("");
        contentText.setVisibility(GONE);
        setOnClickListener(null);
        setOnLongClickListener(null);
    }

    public void setOnAvatarClickListener(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
        groupAvatarView.setOnClickListener(listener);
    }

    /** A user or phone-book contact: the remark or name, and the matched phone, account or company. */
    public void setContactDataItem(BaseSearchItem data) {
        if (!(data instanceof ContactAndFriendSearchItem)) {
            return;
        }
        ContactAndFriendSearchItem item = (ContactAndFriendSearchItem) data;
        // Falls back through remark, name, account name and phone, ending at "" when all are
        // empty.
        String name = firstNonEmpty(item.remark, item.name, item.userName, item.phone);
        nameText.setText(name);
        String detail = null;
        // The second line follows the match: 14 shows the phone, 4 the account id, 15-18 the
        // company or title. Any other match shows no second line.
        if (item.matchType == 14) {
            detail = item.phone;
        } else if (item.matchType == 4) {
            detail = item.huanjuID;
        } else if (item.matchType >= 15 && item.matchType <= 18) {
            detail = firstNonEmpty(item.userCompany, item.phoneCompany, item.userTitle, item.phoneTitle);
        }
        showContent(detail);
        String url = item.headerIconUrl;
        avatarView.setTag(R.layout.layout_search_item_data, url);
        // "#" counts as no URL. While scrolling, neither picture is set and only the tag records
        // the URL.
        if (!TextUtils.isEmpty(url) && !"#".equals(url) && loadState.canLoad()) {
            avatarView.setImageUrl(url, item.gender);
        } else if (item.contactId > 0 && loadState.canLoad()) {
            avatarView.setImageDrawable(ContactPool.getInstance().loadAvatar(item.contactId, null));
        }
    }

    /** A group: its name and the member whose name matched. */
    public void setGroupItemData(BaseSearchItem data) {
        if (!(data instanceof GroupSearchItem)) {
            return;
        }
        GroupSearchItem item = (GroupSearchItem) data;
        avatarView.setVisibility(GONE);
        groupAvatarView.setVisibility(VISIBLE);
        groupAvatarView.setImageResource(R.drawable.default_group_icon);
        nameText.setText(item.groupName);
        // Only member matches (below 20) show the member; matches on the group itself show its
        // name alone.
        if (item.matchType < 20) {
            showContent(firstNonEmpty(item.userGroupRemark, item.userRemark, item.userName, item.huanjuId));
        }
    }

    /** A chat whose messages matched: its title and the matched text. */
    public void setChatItemData(BaseSearchItem data) {
        if (!(data instanceof ChatHistoryItem)) {
            return;
        }
        ChatHistoryItem item = (ChatHistoryItem) data;
        nameText.setText(firstNonEmpty(item.title, item.phone));
        showContent(item.text);
    }

    /** A call: who was called and the number. */
    public void setCallItemData(BaseSearchItem data) {
        // Kept even when the item is not a call.
        callItem = data;
        if (!(data instanceof SearchResultItem)) {
            return;
        }
        SearchResultItem item = (SearchResultItem) data;
        nameText.setText(firstNonEmpty(item.title, item.nickname, item.phone));
        showContent(firstNonEmpty(item.subtitle, item.phone));
        avatarView.setTag(R.layout.layout_search_item_data, item.avatarUrl);
        if (!TextUtils.isEmpty(item.avatarUrl) && loadState.canLoad()) {
            avatarView.setImageUrl(item.avatarUrl);
        }
    }

    private void showContent(String text) {
        // Empty text hides the line but leaves its old text in place.
        if (TextUtils.isEmpty(text)) {
            contentText.setVisibility(GONE);
        } else {
            contentText.setText(text);
            contentText.setVisibility(VISIBLE);
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // Never null: "" when every value is empty.
        return "";
    }
}

package sg.bigo.xhalo.iheima.search.overall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.emoji.EmojiManager;
import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalo.iheima.image.avatar.AvatarPrefetcher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.listview.ScrollIdleChecker;
import sg.bigo.drarimex.ResourceStrings;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.datatypes.YYCardMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessage;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityMulImgTex;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntitySigImgTex;
import sg.bigo.drarimex.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.drarimex.iheima.datatypes.YYLocationMessage;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.iheima.util.TextSpacing;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.module.message.MentionUtils;

/**
 * Every bind method uses the child view fields that initViews fills, and the constructor calls
 * initViews, so a constructed row is ready to bind.
 */
public class SearchItemDataView extends LinearLayout {

    /**
     * Used only as a key for avatarView.setTag, not for inflation. View.setTag(int, Object) needs
     * a resource id as key, which a layout id is. Under this key each bind stores the row's uid,
     * group id, chat id, call key, or 0 for the prompt rows.
     */
    static final int layoutRes = R.layout.xhalo_layout_search_item_data;
    /**
     * Second tag key on avatarView. bindContactItem stores the contact id under it; every other
     * bind path stores 0.
     */
    static final int appNameRes = R.string.xhalo_app_name;
    /**
     * Person avatar. Every bind path shows exactly one of this view and groupAvatarView and hides
     * the other.
     */
    YYAvatar avatarView;
    /**
     * Item from the latest bind call, returned by getData; resetItem does not clear it.
     */
    SearchItemData data;
    ImageView groupAvatarView;
    /**
     * Consulted through isIdle() before any avatar load, contact or group lookup, or user-info
     * pull is started; when it is not idle only cached data or placeholders are used.
     */
    ScrollIdleChecker listAdapter;
    /**
     * Content line, shown only for call log rows, where it holds the call result and traffic text;
     * the other binds hide it.
     */
    private TextView contentView;
    /**
     * Small badge icon, shown only for contacts with a non-zero uid; every other bind hides it.
     */
    private ImageView iconView;
    /**
     * Labels indexed by the YYMessage.typeOfMessage code. setMsgContent reads indices 1 to 6, so
     * the array needs at least seven entries.
     */
    private String[] messageTypes;
    /**
     * Colour index for the placeholder avatar. It is applied only in resetItem, so setPosition
     * must come first for a new value to take effect.
     */
    private int position;
    /**
     * Secondary line that shows which field matched, often as a label string followed by the field
     * text; the highlight helpers make it visible themselves.
     */
    private TextView matchView;
    /**
     * Shown for call rows, and for chat rows only when bindChatItem gets forceShowTimeStamp.
     */
    private TextView timeView;
    private TextView titleView;

    public SearchItemDataView(Context context, ScrollIdleChecker listAdapter) {
        super(context);
        this.listAdapter = listAdapter;
        // Inflating with this view as parent adds the layout's children to this row. initViews
        // must come after, because findViewById finds nothing before inflation.
        inflate(context, R.layout.xhalo_layout_search_item_data, this);
        setOrientation(LinearLayout.HORIZONTAL);
        // The row is at least 60 dp high.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, getResources().getDisplayMetrics()));
        initViews();
        // Read once per row, so setMsgContent can index it on every bind without a resource
        // lookup.
        messageTypes = getResources().getStringArray(R.array.message_type);
        setBackgroundResource(R.drawable.xhalo_search_selector_item_bg);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Each id must exist in the inflated layout; a missing one leaves its field null and the
        // first bind that touches it throws.
        avatarView = (YYAvatar) findViewById(R.id.search_item_avatar);
        groupAvatarView = (ImageView) findViewById(R.id.groud_avatar);
        titleView = (TextView) findViewById(R.id.tv_title);
        matchView = (TextView) findViewById(R.id.tv_match);
        contentView = (TextView) findViewById(R.id.tv_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        iconView = (ImageView) findViewById(R.id.iv_icon);
    }

    /**
     * Clears the texts and the avatar image left by an earlier bind and shows the person avatar
     * tinted by position. Time, icon and content visibility, the avatar tags and the title's VIP
     * drawable are not touched; each bind method sets those itself.
     */
    public void resetItem() {
        avatarView.setVisibility(View.VISIBLE);
        avatarView.setColorIndex(position);
        avatarView.setImageUrl(null);
        groupAvatarView.setVisibility(View.GONE);
        titleView.setText(null);
        matchView.setText(null);
        matchView.setVisibility(View.GONE);
        contentView.setText(null);
    }

    /**
     * Only stored; resetItem reads it.
     */
    public void setPosition(int p) {
        position = p;
    }

    /**
     * The listener goes on the person avatar only; clicks on groupAvatarView do not reach it.
     */
    public void setOnAvatarClickListener(android.view.View.OnClickListener onClickListener) {
        avatarView.setOnClickListener(onClickListener);
    }

    public SearchItemData getData() {
        return data;
    }

    /**
     * Shows the group avatar in place of the person avatar. A bitmap already in the avatar cache
     * under the decimal group id is shown at once. Otherwise the default background is shown and,
     * only while idle, a load is started at a size taken from that background.
     */
    private void setGroupAvatar(int groupId) {
        groupAvatarView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);

        Bitmap bitmap = ImageCacheManager.getInstance().getAvatarCache().get(String.valueOf(groupId));
        if (bitmap != null) {
            groupAvatarView.setImageBitmap(bitmap);
        } else {
            groupAvatarView.setImageResource(R.drawable.xhalo_group_avatar_background);
            if (listAdapter.isIdle()) {
                // The target side is half of the placeholder bitmap width less 6 dp (density × 2 ×
                // 3). For a 120 px placeholder at density 2 that is (120 − 12) / 2 = 54 px, used
                // for both width and height. The cast needs the background resource to be a
                // BitmapDrawable.
                int i = (int) ((((BitmapDrawable) groupAvatarView.getDrawable()).getBitmap().getWidth() - DisplayUtils.getDensity(getContext()) * 2F * 3F) / 2F);
                // Group info that ContactInfoHelper can return at once is used directly. When it
                // returns null, the info is requested asynchronously, with this view and the
                // computed size handed to GroupAvatarLoadListener and the decimal group id passed
                // as the last argument.
                GroupInfo groupinfo = ContactInfoHelper.getInstance().fetchGroupInfo(groupId);
                if (groupinfo != null) {
                    AvatarLoader.loadGroupAvatar(groupAvatarView, getContext(), groupinfo, i, i, null);
                } else {
                    ContactInfoHelper.getInstance().getGroupInfoAsync(groupId, new GroupAvatarLoadListener(this, i),
                            String.valueOf(groupId));
                }
            }
        }
    }

    /**
     * Asks UserInfoPuller for the single user with this uid, with ContactMapListener getting the
     * result for this row; bindCallItem calls it. If the service is unbound, the exception is
     * printed and the row keeps its current name.
     */
    private void loadGroupInfo(int uid) {
        try {
            UserInfoPuller.getInstance(getContext()).pullUsersByUids(new int[]{uid}, new ContactMapListener(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same highlight with an empty prefix, so the shown text is exactly content.
     */
    public void setHighlightedText(TextView text, String content, String keyword) {
        setHighlightedTextWithPrefix(text, content, keyword, "");
    }

    /**
     * Shows prefix + temp in v and colours the first case-insensitive hit of the trimmed keyword.
     * The search runs on a lower-cased copy of temp. The index is then moved right by the prefix
     * length, because the span sits on the joined string, and temp is shown in its own casing.
     */
    public void setHighlightedTextWithPrefix(TextView v, String temp, String keyword, String prefix) {
        v.setVisibility(View.VISIBLE);
        String p = "";
        if (prefix != null) {
            p = prefix;
        }
        String str = "";
        if (temp != null) {
            str = temp.toLowerCase();
        }
        String s1 = "";
        if (keyword != null) {
            s1 = keyword.trim().toLowerCase();
        }
        if (str.contains(s1)) {
            // Example: a 6-character prefix, temp "Alice" and keyword " LI " give s1 "li" at index
            // 1, so start 7 and end 9 colour "li" after the prefix. A null or blank keyword gives
            // s1 "", which every string contains, so start equals end at the prefix length.
            int start = str.indexOf(s1) + p.length();
            int end = s1.length() + start;
            SpannableString ss = new SpannableString(p + temp);
            ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end, 33);
            v.setText(ss);
        } else {
            // Without a hit only temp is shown, and the prefix is not added.
            v.setText(temp);
        }

    }

    /**
     * Shows content in tv and colours [start, end). The caller has already turned the match into
     * indexes in content, including any label it put in front. A null content or tv leaves tv
     * unchanged, visibility included.
     */
    private void setHighlightRange(TextView tv, String content, int start, int end) {
        if (content != null && tv != null) {
            tv.setVisibility(View.VISIBLE);
            SpannableString ss = new SpannableString(content);
            // A negative start (no match) leaves the text plain. An end before the start, or one
            // past the end of the text, is also ignored.
            if (end >= start && start >= 0 && end <= ss.length()) {
                ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end, 33);
            }
            tv.setText(ss);
        }
    }

    /**
     * Returns {start, end} of the first case-insensitive hit of the trimmed searchKey in
     * fieldText, both moved by index. Example: fieldText "Beijing Road", searchKey " ROAD ", index
     * 0 gives s1 "road" at 8, so {8, 12}; with index 9 it gives {17, 21}. A null or blank key
     * finds "" at 0, giving {index, index}.
     */
    private int[] findMatchRange(String fieldText, String searchKey, int index) {
        int a[] = new int[2];
        String s = "";
        if (fieldText != null) {
            s = fieldText.toLowerCase();
        }
        String s1 = "";
        if (searchKey != null) {
            s1 = searchKey.trim().toLowerCase();
        }
        // The indexes are relative to the lower-cased, trimmed keyword in fieldText, shifted by index.
        // With no match the start is -1 + index, which is negative when index is 0, so
        // setHighlightRange skips it.
        a[0] = s.indexOf(s1) + index;
        int i = a[0];
        a[1] = s1.length() + i;
        return a;
    }

    /**
     * Sets the avatar of a contact that has no uid, keyed by contact id.
     * ContactPool.loadDefaultAvatar is tried first; only while idle is loadAvatar then asked, with
     * ContactAvatarListener for a later result. If neither gives a drawable, the placeholder for
     * gender string s is shown. Returns whether a drawable was set.
     */
    private boolean loadContactAvatar(long uid, String s) {
        // 获取默认头像
        BitmapDrawable drawable = ContactPool.getInstance().loadDefaultAvatar(uid);
        if (drawable == null && listAdapter.isIdle()) {
            drawable = ContactPool.getInstance().loadAvatar(uid, new ContactAvatarListener(this));
        }
        boolean hasAvatar;
        if (drawable != null) {
            avatarView.setImageDrawable(drawable);
            hasAvatar = true;
        } else {
            avatarView.setAvatarUrlWithGender(null, s);
            hasAvatar = false;
        }
        return hasAvatar;
    }

    /**
     * Binds a contact-category item. The kind is held in the bits of type above the low six.
     */
    public void setContactDataItem(SearchItemData itemdata) {
        data = itemdata;
        // Examples: 65 >> 6 = 1 and 128 >> 6 = 2. Kinds 1 and 3 bind a contact and kind 2 the
        // unknown-user prompt; any other kind keeps only the visibility changes below.
        int i = data.type >> 6;
        groupAvatarView.setVisibility(View.GONE);
        avatarView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        if (i == 1 || i == 3) {
            // Items of kind 1 or 3 must be ContactSearchItem instances, or this cast throws
            // ClassCastException.
            bindContactItem((ContactSearchItem) itemdata);
        } else if (i == 2) {
            setUnknownUserItem(data.keyword);
        }
    }

    /**
     * Prompt row for the typed keyword: fixed find-friend icon and a title formatted from the
     * keyword, coloured over its full length. Both tags are set to 0, replacing ids left by an
     * earlier bind of this view.
     */
    private void setUnknownUserItem(String keyword) {
        avatarView.setImageResource(R.drawable.xhalo_search_find_friend_ic);
        avatarView.setTag(appNameRes, Integer.valueOf(0));
        avatarView.setTag(layoutRes, Integer.valueOf(0));
        matchView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        String s1 = getContext().getString(R.string.xhalo_search_weihui_user, keyword);
        SpannableString ss = new SpannableString(s1);
        ss.setSpan(new ForegroundColorSpan(0xff0a8af2), 0, s1.length(), 33);
        titleView.setText(ss);
    }

    /**
     * Sets the title, match line, tags, avatar, badge icon and VIP flag for one contact;
     * bindContactName does the keyword highlighting.
     */
    private void bindContactItem(ContactSearchItem contactsearchitem) {
        String s = "";
        // 设置标题
        if (contactsearchitem.type == 65) {
            s = contactsearchitem.nickname;
        } else {
            if (!TextUtils.isEmpty(contactsearchitem.label)) {
                s = contactsearchitem.label;
            } else {
                s = contactsearchitem.nickname;
            }
        }
        matchView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        titleView.setText(s);
        // 绑定联系人名
        bindContactName(contactsearchitem);
        // 设置头像
        avatarView.setTag(appNameRes, Long.valueOf(contactsearchitem.contactId));
        // The uid tag is 0 for a contact without a uid, which is the case the else branch below
        // handles.
        avatarView.setTag(layoutRes, Integer.valueOf(contactsearchitem.uid));
        // A non-zero uid takes the head-icon URL path. A URL already in AvatarPrefetcher's cache
        // is shown even while scrolling. An uncached URL shows the gender placeholder first, and
        // the real URL is set only when idle. An empty URL keeps the placeholder.
        if (contactsearchitem.uid != 0) {
            if (!TextUtils.isEmpty(contactsearchitem.headiconUrl)) {
                if (AvatarPrefetcher.isCached(contactsearchitem.headiconUrl)) {
                    avatarView.setImageUrl(contactsearchitem.headiconUrl);
                } else {
                    avatarView.setAvatarUrlWithGender(null, contactsearchitem.gender);
                    if (listAdapter.isIdle()) {
                        avatarView.setAvatarUrlWithGender(contactsearchitem.headiconUrl, contactsearchitem.gender);
                    }
                }
            } else {
                avatarView.setAvatarUrlWithGender(null, contactsearchitem.gender);
            }
            iconView.setVisibility(View.VISIBLE);
        } else {
            // No uid: the badge is hidden and the avatar comes from the contact id through
            // loadContactAvatar.
            iconView.setVisibility(View.GONE);
            // 加载联系人头像
            loadContactAvatar(contactsearchitem.contactId, contactsearchitem.gender);
        }

        // The VIP flag shows when the contact is a friend and relation, compared with the current
        // Unix time in seconds, lies ahead. The else branch clears any flag left by an earlier
        // bind of this view.
        if (contactsearchitem.isFriend && contactsearchitem.relation > System.currentTimeMillis() / 1000L) {
            // 此处要加载VIP图标
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ico_vip_flag_2, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Counterpart of setUnknownUserItem for groups: default group icon on groupAvatarView, tags
     * set to 0, and the group prompt formatted from the keyword and coloured in full.
     * setGroupItemData has already made groupAvatarView visible.
     */
    private void setUnknownGroupItem(String keyword) {
        groupAvatarView.setImageResource(R.drawable.xhalo_default_group_icon);
        avatarView.setTag(appNameRes, Integer.valueOf(0));
        avatarView.setTag(layoutRes, Integer.valueOf(0));
        matchView.setVisibility(View.GONE);
        timeView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        String s = getContext().getString(R.string.xhalo_search_weihui_group, keyword);
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(0xff0a8af2), 0, s.length(), 33);
        titleView.setText(ss);
    }

    /**
     * Sets the title to the name built from label, note and nickname, then shows where the keyword
     * matched. A direct hit in that name is coloured in the title. Otherwise sortKey names the
     * matched field: if the title already is that field, the range is drawn in the title; if not,
     * matchView shows a label string plus the field, and the range is moved right by the label
     * length. sortKey values with no branch keep the plain built name.
     */
    private void bindContactName(ContactSearchItem contactsearchitem) {
        String s = NameAndAvatarUtils.buildName(getContext(), contactsearchitem.label, contactsearchitem.note,
                contactsearchitem.nickname);
        titleView.setText(s);
        // String.contains throws NullPointerException on a null keyword, so the item must carry
        // one. This test is case-sensitive and untrimmed, unlike the search inside
        // setHighlightedText.
        if (s.contains(contactsearchitem.keyword)) {
            setHighlightedText(titleView, s, contactsearchitem.keyword);
        } else if (contactsearchitem.sortKey == 2) {
            if (s.equals(contactsearchitem.nickname)) {
                setHighlightedText(titleView, contactsearchitem.nickname, contactsearchitem.keyword);
            } else {
                String sn = getContext().getString(R.string.xhalo_search_contact_name);
                setHighlightedTextWithPrefix(matchView, contactsearchitem.nickname, contactsearchitem.keyword, sn);
            }
        } else if (contactsearchitem.sortKey == 6) {
            // The first two entries of the PinyinUtil result are read as [start, end) in the
            // nickname.
            int i[] = PinyinUtil.getPinyinRange(getContext(), contactsearchitem.nickname, contactsearchitem.keyword);
            if (s.equals(contactsearchitem.nickname)) {
                setHighlightRange(titleView, contactsearchitem.nickname, i[0], i[1]);
            } else {
                String sn = getContext().getString(R.string.xhalo_search_contact_name);
                int st = sn.length();
                // Example: a 5-character label and pinyin range [0, 2] become [5, 7], the first
                // two nickname characters in label + nickname.
                setHighlightRange(matchView, sn + contactsearchitem.nickname, ((i[0] + st)), ((i[1] + st)));
            }
        } else if (contactsearchitem.sortKey == 9) {
            // The range is measured in the company text but drawn on the nickname.
            // setHighlightRange skips a negative start and a range beyond the string's end.
            int ai[] = findMatchRange(contactsearchitem.company, contactsearchitem.keyword, 0);
            if (s.equals(contactsearchitem.nickname)) {
                setHighlightRange(titleView, contactsearchitem.nickname, ai[0], ai[1]);
            } else {
                String sn = getContext().getString(R.string.xhalo_search_contact_name);
                int st = sn.length();
                setHighlightRange(matchView, sn + contactsearchitem.nickname, ((ai[0] + st)), ((ai[1] + st)));
            }
        } else if (contactsearchitem.sortKey == 1) {
            // Label hit: setHighlightedText searches the label itself, without comparing it to the
            // built title.
            setHighlightedText(titleView, contactsearchitem.label, contactsearchitem.keyword);
        } else if (contactsearchitem.sortKey == 5) {
            // The pinyin range is taken in the label, and the label replaces the built title.
            int ai1[] = PinyinUtil.getPinyinRange(getContext(), contactsearchitem.label, contactsearchitem.keyword);
            setHighlightRange(titleView, contactsearchitem.label, ai1[0], ai1[1]);
        } else if (contactsearchitem.sortKey == 8) {
            // The range is measured in the email text and drawn on the label.
            int ai2[] = findMatchRange(contactsearchitem.email, contactsearchitem.keyword, 0);
            setHighlightRange(titleView, contactsearchitem.label, ai2[0], ai2[1]);
        } else if (contactsearchitem.sortKey == 3) {
            // sortKey 3, 7 and 10 work on the note and use the nick-name label string when the
            // title is something else.
            if (s.equals(contactsearchitem.note)) {
                setHighlightedText(titleView, contactsearchitem.note, contactsearchitem.keyword);
            } else {
                String sp = getContext().getString(R.string.xhalo_search_nick_name);
                setHighlightedTextWithPrefix(matchView, contactsearchitem.note, contactsearchitem.keyword, sp);
            }
        } else if (contactsearchitem.sortKey == 7) {
            int ai3[] = PinyinUtil.getPinyinRange(getContext(), contactsearchitem.note, contactsearchitem.keyword);
            if (s.equals(contactsearchitem.note)) {
                setHighlightRange(titleView, contactsearchitem.note, ai3[0], ai3[1]);
            } else {
                String sp = getContext().getString(R.string.xhalo_search_nick_name);
                int ln = sp.length();
                setHighlightRange(matchView, sp + contactsearchitem.note, ((ai3[0] + ln)), ((ai3[1] + ln)));
            }
        } else if (contactsearchitem.sortKey == 10) {
            // The range is measured in the address and drawn on the note, or on label + note with
            // the label length added.
            int ai4[] = findMatchRange(contactsearchitem.address, contactsearchitem.keyword, 0);
            if (s.equals(contactsearchitem.note)) {
                setHighlightRange(titleView, contactsearchitem.note, ai4[0], ai4[1]);
            } else {
                int ln = getContext().getString(R.string.xhalo_search_nick_name).length();
                setHighlightRange(matchView, getContext().getString(R.string.xhalo_search_nick_name)
                        + contactsearchitem.note, (ai4[0] + ln), (ai4[1] + ln));
            }
        } else if (contactsearchitem.sortKey == 4) {
            matchView.setVisibility(View.VISIBLE);
            // For sortKey 4 and 14 to 18, the label string is joined to the field before the
            // search. The search therefore covers the label text too, and the first hit anywhere
            // in the joined line is coloured.
            setHighlightedText(matchView,
                    getContext().getString(R.string.xhalo_search_huanju_id) + contactsearchitem.remark,
                    contactsearchitem.keyword);
        } else if (contactsearchitem.sortKey == 15) {
            matchView.setVisibility(View.VISIBLE);
            // sortKey 15 and 16 both use the company label, with firstName and lastName as the
            // shown field.
            setHighlightedText(matchView,
                    getContext().getString(R.string.xhalo_search_company) + contactsearchitem.firstName,
                    contactsearchitem.keyword);
        } else if (contactsearchitem.sortKey == 16) {
            matchView.setVisibility(View.VISIBLE);
            setHighlightedText(matchView,
                    getContext().getString(R.string.xhalo_search_company) + contactsearchitem.lastName,
                    contactsearchitem.keyword);
        } else if (contactsearchitem.sortKey == 17) {
            matchView.setVisibility(View.VISIBLE);
            // sortKey 17 and 18 share the title label, showing signature and avatarUrl
            // respectively.
            setHighlightedText(matchView,
                    getContext().getString(R.string.xhalo_search_title) + contactsearchitem.signature,
                    contactsearchitem.keyword);
        } else if (contactsearchitem.sortKey == 18) {
            matchView.setVisibility(View.VISIBLE);
            setHighlightedText(matchView,
                    getContext().getString(R.string.xhalo_search_title) + contactsearchitem.avatarUrl,
                    contactsearchitem.keyword);
        } else if (contactsearchitem.sortKey == 14) {
            matchView.setVisibility(View.VISIBLE);
            setHighlightedText(matchView,
                    getContext().getString(R.string.xhalo_search_phone) + contactsearchitem.name,
                    contactsearchitem.keyword);
        }
    }

    /**
     * Binds a group-category item. Kind 1 (type >> 6, for example 64 >> 6 = 1) binds a real group
     * and kind 2 shows the unknown-group prompt; any other kind keeps only the visibility changes
     * below.
     */
    public void setGroupItemData(SearchItemData itemData) {
        data = itemData;
        int type = data.type >> 6;
        avatarView.setVisibility(View.GONE);
        groupAvatarView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        if (type == 1) {
            GroupSearchItem item = (GroupSearchItem) itemData;
            avatarView.setTag(appNameRes, Integer.valueOf(0));
            // item.groupType is used as the group id, both for this tag and for the avatar cache
            // lookup and load.
            avatarView.setTag(layoutRes, Integer.valueOf(item.groupType));
            setGroupAvatar(item.groupType);
            // 绑定数据
            bindGroupItem(item);
        } else if (type == 2) {
            setUnknownGroupItem(data.keyword);
        }
    }

    /**
     * status names the matched field. Statuses 20 to 22 colour the group name and hide matchView;
     * 26 shows the public-id label with memberLimit. Statuses 23 to 25, 1, 5, 8, 3, 7, 10 and 4
     * show the plain name as title and build a matchView line from a label string, optional
     * context and the matched field, moving the range by the length built before the field. Any
     * other status shows the plain name and hides matchView.
     */
    private void bindGroupItem(GroupSearchItem item) {
        if (item.status == 20) {
            matchView.setVisibility(View.GONE);
            setHighlightedText(titleView, item.groupName, item.keyword);
        } else if (item.status == 21) {
            matchView.setVisibility(View.GONE);
            // The pinyin range for the group name is used as is, since no label goes in front.
            int[] temp = PinyinUtil.getPinyinRange(getContext(), item.groupName, item.keyword);
            setHighlightRange(titleView, item.groupName, temp[0], temp[1]);
        } else if (item.status == 22) {
            matchView.setVisibility(View.GONE);
            // Status 22 measures the range in groupNameSortKey and draws it on groupName.
            int[] temp = findMatchRange(item.groupNameSortKey, item.keyword, 0);
            setHighlightRange(titleView, item.groupName, temp[0], temp[1]);
        } else if (item.status == 23) {
            titleView.setText(item.groupName);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain); // 群成员包含：
            // The label length passed as index makes findMatchRange return a range that already
            // points into label + announcement.
            int[] temp = findMatchRange(item.groupAnnouncement, item.keyword, groupAnnouncement.length());
            setHighlightRange(matchView, groupAnnouncement + item.groupAnnouncement, temp[0], temp[1]);
        } else if (item.status == 24) {
            titleView.setText(item.groupName);
            // The pinyin range is relative to groupAnnouncement, so the label length is added by
            // hand before drawing.
            int[] temp = PinyinUtil.getPinyinRange(getContext(), item.groupAnnouncement, item.keyword);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain); // 群成员包含：
            int start = temp[0] + groupAnnouncement.length();
            int end = temp[1] + groupAnnouncement.length();
            setHighlightRange(matchView, groupAnnouncement + item.groupAnnouncement, start, end);
        } else if (item.status == 25) { // 匹配城市
            titleView.setText(item.groupName);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            // The range is measured in the member's group remark pinyin2 (groupOwnerName, the
            // column match type 25 matched) and drawn on the label plus that remark.
            int[] temp = findMatchRange(item.groupOwnerName, item.keyword, groupAnnouncement.length());
            setHighlightRange(matchView, groupAnnouncement + item.groupAnnouncement, temp[0], temp[1]);
        } else if (item.status == 1) {
            titleView.setText(item.groupName);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                // A non-empty announcement goes before the creator, and the creator is wrapped in
                // parentheses; the range offset is read after the "(" is added, so it points at
                // the creator.
                groupAnnouncement += item.groupAnnouncement + "(";
            }
            // Example: a 9-character label, announcement "Ann", creator "Bob", keyword "bo": the
            // text before the creator is 13 characters, and findMatchRange gives {13, 15},
            // colouring "Bo" in label + "Ann(Bob)".
            int[] temp = findMatchRange(item.groupCreator, item.keyword, groupAnnouncement.length());
            groupAnnouncement += item.groupCreator;
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += ")";
            }
            setHighlightRange(matchView, groupAnnouncement, temp[0], temp[1]);
        } else if (item.status == 5) {
            titleView.setText(item.groupName);
            // Same layout as status 1, with the range coming from the creator's pinyin.
            int[] temp = PinyinUtil.getPinyinRange(getContext(), item.groupCreator, item.keyword);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += item.groupAnnouncement + "(";
            }
            int start = temp[0] + groupAnnouncement.length();
            int end = temp[1] + groupAnnouncement.length();
            groupAnnouncement += item.groupCreator;
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += ")";
            }
            setHighlightRange(matchView, groupAnnouncement, start, end);
        } else if (item.status == 8) {
            titleView.setText(item.groupName);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += item.groupAnnouncement + "(";
            }
            // The range is measured in groupCreatorSortKey and drawn over groupCreator.
            int[] temp = findMatchRange(item.groupCreatorSortKey, item.keyword, groupAnnouncement.length());
            groupAnnouncement += item.groupCreator;
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += ")";
            }
            setHighlightRange(matchView, groupAnnouncement, temp[0], temp[1]);
        } else if (item.status == 3) { // 分类
            titleView.setText(item.groupName);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            // Statuses 3, 7 and 10 put the announcement, or if that is empty the creator, before
            // the category in "(". The closing ")" is added when either is non-empty, which
            // matches exactly when the "(" was added.
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += item.groupAnnouncement + "(";
            } else {
                if (!TextUtils.isEmpty(item.groupCreator)) {
                    groupAnnouncement += item.groupCreator + "(";
                }
            }
            // Example: a 9-character label, empty announcement, creator "Bob", category "Sports",
            // keyword "port": the text before the category is 13 characters, and "port" at 1 gives
            // {14, 18}.
            int[] temp = findMatchRange(item.groupCategory, item.keyword, groupAnnouncement.length());
            groupAnnouncement += item.groupCategory;
            if (!TextUtils.isEmpty(item.groupAnnouncement) || !TextUtils.isEmpty(item.groupCreator)) {
                groupAnnouncement += ")";
            }
            setHighlightRange(matchView, groupAnnouncement, temp[0], temp[1]);
        } else if (item.status == 7) { // 分类拼音
            titleView.setText(item.groupName);
            // The pinyin range is relative to groupCategory and is moved by the length built
            // before it, as for status 5.
            int[] temp = PinyinUtil.getPinyinRange(getContext(), item.groupCategory, item.keyword);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += item.groupAnnouncement + "(";
            } else {
                if (!TextUtils.isEmpty(item.groupCreator)) {
                    groupAnnouncement += item.groupCreator + "(";
                }
            }
            int start = temp[0] + groupAnnouncement.length();
            int end = temp[1] + groupAnnouncement.length();
            groupAnnouncement += item.groupCategory;
            if (!TextUtils.isEmpty(item.groupAnnouncement) || !TextUtils.isEmpty(item.groupCreator)) {
                groupAnnouncement += ")";
            }
            setHighlightRange(matchView, groupAnnouncement, start, end);
        } else if (item.status == 10) {
            titleView.setText(item.groupName);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += item.groupAnnouncement + "(";
            } else {
                if (!TextUtils.isEmpty(item.groupCreator)) {
                    groupAnnouncement += item.groupCreator + "(";
                }
            }
            // The range is measured in groupSearchText and drawn over the groupCategory text that
            // follows the lead-in.
            int[] temp = findMatchRange(item.groupSearchText, item.keyword, groupAnnouncement.length());
            groupAnnouncement += item.groupCategory;
            if (!TextUtils.isEmpty(item.groupAnnouncement) || !TextUtils.isEmpty(item.groupCreator)) {
                groupAnnouncement += ")";
            }
            setHighlightRange(matchView, groupAnnouncement, temp[0], temp[1]);
        } else if (item.status == 4) {

            titleView.setText(item.groupName);
            String groupAnnouncement = getResources().getString(R.string.xhalo_search_group_member_contain);
            // Status 4 uses one lead-in, the first non-empty of announcement, creator and
            // category, and wraps the description in parentheses when any of them exists.
            if (!TextUtils.isEmpty(item.groupAnnouncement)) {
                groupAnnouncement += item.groupAnnouncement + "(";
            } else if (!TextUtils.isEmpty(item.groupCreator)) {
                groupAnnouncement += item.groupCreator + "(";
            } else if (!TextUtils.isEmpty(item.groupCategory)) {
                groupAnnouncement += item.groupCategory + "(";
            }
            int[] temp = findMatchRange(item.groupDescription, item.keyword, groupAnnouncement.length());
            groupAnnouncement += item.groupDescription;
            if (!TextUtils.isEmpty(item.groupAnnouncement) || !TextUtils.isEmpty(item.groupCreator)
                    || !TextUtils.isEmpty(item.groupCategory)) {
                groupAnnouncement += ")";
            }
            setHighlightRange(matchView, groupAnnouncement, temp[0], temp[1]);
        } else if (item.status == 26) { // 群公共ID
            titleView.setText(item.groupName);
            // memberLimit is turned into decimal text and both searched and shown after the
            // public-id label; the label length given to findMatchRange makes the range point into
            // the joined line.
            String groupPublicId = getContext().getString(R.string.xhalo_search_group_publicid);
            String memberLimit = String.valueOf(item.memberLimit);
            int[] temp = findMatchRange(memberLimit, item.keyword, groupPublicId.length());
            setHighlightRange(matchView, groupPublicId + memberLimit, temp[0], temp[1]);
        } else {
            titleView.setText(item.groupName);
            matchView.setVisibility(View.GONE);
        }
    }

    /**
     * Chat hit shown without a timestamp.
     */
    public void setChatItemData(SearchItemData searchItem) {
        bindChatItem(searchItem, false);
    }

    /**
     * Binds a chat history item, which must be a ChatHistorySearchItem. The time shows only with
     * forceShowTimeStamp, chatId is stored as a tag, ChatUtils.hasBothHalves(chatId) picks the
     * group or private layout, and the VIP flag comes from the sender's cached contact.
     */
    public void bindChatItem(SearchItemData itemData, boolean forceShowTimeStamp) {
        data = itemData;
        iconView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        matchView.setVisibility(View.VISIBLE);

        ChatHistorySearchItem searchItem = (ChatHistorySearchItem) itemData;
        // 设置时间
        if (forceShowTimeStamp) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeFormatUtils.formatRelativeDay(getContext(), searchItem.time));
        } else {
            timeView.setVisibility(View.GONE);
        }
        avatarView.setTag(appNameRes, Integer.valueOf(0));
        avatarView.setTag(layoutRes, searchItem.chatId);
        if (ChatUtils.hasBothHalves(searchItem.chatId)) {// 群聊
            bindGroupChat(searchItem);
        } else { // 私聊
            bindChatContact(searchItem);
        }
        // The VIP flag shows only when the sender's contact is already cached and isVipNow; no
        // lookup is started here, and the flag is cleared otherwise so none remains from an
        // earlier bind.
        ContactInfoStruct contactInfoStruct = ContactInfoHelper.getInstance().getCachedContact(searchItem.senderUid);
        if (contactInfoStruct != null && contactInfoStruct.isVipNow()) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ico_vip_flag_2, 0);
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Private chat: person avatar, with a title built by NameAndAvatarUtils.buildName from extra,
     * avatarUrl and title2. The sender's cached contact supplies head icon and gender in both
     * branches. Only when idle and not cached is getContactAsync started, with
     * ContactHeadIconListener and the decimal chatId. While scrolling, an uncached sender keeps
     * the empty placeholder and nothing is requested.
     */
    private void bindChatContact(ChatHistorySearchItem msgItem) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        String title = NameAndAvatarUtils.buildName(getContext(), msgItem.extra, msgItem.avatarUrl, msgItem.title2);
        titleView.setText(title);
        if (listAdapter.isIdle()) {
            ContactInfoStruct contactInfoStruct = ContactInfoHelper.getInstance()
                    .getCachedContact(msgItem.senderUid);
            if (contactInfoStruct != null) {
                avatarView.setAvatarUrlWithGender(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
            } else {
                avatarView.setAvatarUrlWithGender((String) null, (String) null);
                ContactInfoHelper.getInstance().getContactAsync(msgItem.senderUid, new ContactHeadIconListener(this),
                        String.valueOf(msgItem.chatId));
            }
        } else {
            ContactInfoStruct contactInfoStruct = ContactInfoHelper.getInstance()
                    .getCachedContact(msgItem.senderUid);
            if (contactInfoStruct != null) {
                avatarView.setAvatarUrlWithGender(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
            } else {
                avatarView.setAvatarUrlWithGender((String) null, (String) null);
            }
        }
        bindChatContent(msgItem);
    }

    /**
     * 群聊 录入群头像
     */
    private void bindGroupChat(ChatHistorySearchItem msgItem) {
        // 设置群头像
        int lowerId = ChatUtils.getLowUnsignedInt(msgItem.message.chatId);
        // The group id for the avatar is the int that ChatUtils.getLowUnsignedInt gives for the
        // message's chatId; setGroupAvatar then hides the person avatar.
        setGroupAvatar(lowerId);
        // 给群聊设置名称
        setGroupName(msgItem);
        bindChatContent(msgItem);
    }

    private void bindChatContent(ChatHistorySearchItem chathistoryitem) {
        // status holds the number of hits in this chat: 0 or 1 shows the matching message with
        // highlighting, and more shows a count string, for example 4 formatted into the count
        // text.
        if (chathistoryitem.status <= 1) {
            // 设置聊天内容，因不同的内容消息高亮规则不一样，需要对数据进行类型的识别，并进行相应的高亮处理
            setMsgContent(chathistoryitem);
        } else {
            // 记录数大于1条，只记录数。
            matchView.setText(getContext()
                    .getString(R.string.xhalo_search_chat_content_count, chathistoryitem.status));
        }
    }

    // 绑定群名称
    private void setGroupName(ChatHistorySearchItem msgItem) {
        // The phone field holds the group name here. The shown name is written back into the item,
        // so the item keeps it: an empty name becomes the default group-chat name, and one that
        // GroupDBUtils.isUnnamedGroupName accepts becomes GroupDBUtils.getDisplayName's result.
        if (msgItem.phone == null || msgItem.phone.isEmpty()) {
            msgItem.phone = getContext().getString(R.string.xhalo_group_chat_default_name);
        } else {
            if (GroupDBUtils.isUnnamedGroupName(msgItem.phone)) {
                msgItem.phone = GroupDBUtils.getDisplayName(getContext(), msgItem.phone);
            }
        }
        titleView.setText(msgItem.phone);
    }

    // Start offset for truncating long text before a match, moved past any emoji or mention range it would split
    private int findTruncateOffset(String str, String s, List<int[]> hsList, int offset) {
        // Up to 10 minus the prefix length characters of context stay before the match. Example:
        // no prefix and a match at 25 in a 40-character string give offset 15; if an emoji range
        // [14, 16] covers 15 (14 < 15 and 16 >= 15), the cut moves to 16. Returns 0, meaning no
        // cut, for null text, a match within the first limit characters, or an offset outside the
        // text.
        int limit = 10;
        if (s != null) {
            limit -= s.length();
        }
        int content = 0;
        if (str != null && str.length() > offset && offset > limit) {
            offset -= limit;
            if (hsList != null && !hsList.isEmpty()) {
                for (int[] range : hsList) {
                    // Only the first covering range in list order moves the cut; the loop stops
                    // there.
                    if (range[0] < offset && range[1] >= offset) {
                        offset = range[1];
                        break;
                    }
                }
            }
            content = offset;
        }
        return content;
    }

    /*
     * 支持 多个搜索词,支持多个 emoji（表情）
     */
    public void setEmojiHighlightedText(TextView v, String temp, String keyword, String prefix) {
        v.setVisibility(View.VISIBLE);
        List<int[]> ranges = new ArrayList<int[]>();
        if (temp != null) {
            String str = temp.toLowerCase();
            String p = "";
            if (prefix != null) {
                p = prefix;
            }
            if (keyword != null) {
                SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(temp, true, true);
                List<int[]> hsList = new ArrayList<int[]>();
                // Emoji ranges are collected from temp alone, so findTruncateOffset can avoid
                // cutting inside one.
                DynamicDrawableSpan[] dynamicDrawableSpans = ss.getSpans(0, ss.length(), DynamicDrawableSpan.class);
                if (dynamicDrawableSpans != null && dynamicDrawableSpans.length > 0) {
                    for (int i = 0; i < dynamicDrawableSpans.length; i++) {
                        hsList.add(new int[]{ss.getSpanStart(dynamicDrawableSpans[i]),
                                ss.getSpanEnd(dynamicDrawableSpans[i])});
                    }
                }
                String s1 = keyword.trim().toLowerCase();
                int mi = str.indexOf(s1);
                if (mi >= 0) {
                    // 单个
                    int start = str.indexOf(s1);
                    int limit = findTruncateOffset(temp, p, hsList, start);
                    if (limit > 0) {
                        temp = temp.substring(limit);
                        start -= limit;
                        String omit = "...";
                        start += omit.length();
                        temp = omit + temp;
                    }
                    start += p.length();
                    int end = s1.length() + start;
                    // The span string is rebuilt from the cut text, so emoji spans and the
                    // highlight share one set of indexes.
                    ss = EmojiManager.getInstance(getContext()).getExpressionString(p + temp, true, true);
                    if (prefix != null && prefix.trim().length() > 0) {
                        ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(), 33);
                    }
                    ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end, 33);
                    v.setText(ss);
                } else {
                    // 多个
                    s1 = TextSpacing.insertSpaces(keyword.trim().toLowerCase());
                    String callLogItemData[] = s1.split(" ");
                    int limit = 0;
                    if (callLogItemData != null) {
                        int len = callLogItemData.length;
                        for (int i = 0; i < len; i++) {
                            int percent = 0;
                            percent += p.length();
                            // The search restarts after the end of the newest range only once at
                            // least two ranges exist (size − 1 > 0); with none or one recorded it
                            // starts at the beginning. Stored ranges include the prefix length.
                            int j = ranges.size() - 1;
                            if (j > 0) {
                                percent = ranges.get(j)[1];
                            }
                            s1 = callLogItemData[i];// 取出其中一个搜索词
                            if (" ".equals(s1))
                                continue;

                            // percent − p.length() turns the prefix-inclusive position back into
                            // an index in str, which has no prefix.
                            j = str.substring(percent - p.length()).indexOf(s1);// 搜索关键字 位置
                            j += percent;
                            // Only the first term decides where the text is cut.
                            if (i == 0) {
                                limit = findTruncateOffset(temp, p, hsList, j - p.length());
                            }
                            ranges.add(new int[]{j, j + s1.length()});
                        }
                    }

                    // content is the shift for every stored range: −limit for the removed
                    // characters, +3 for the "...".
                    int content = 0;
                    if (limit > 0) {
                        temp = temp.substring(limit);
                        content -= limit;
                        // 一旦定位坐标变化 则 content坐标内容变化
                        String omit = "...";
                        content += omit.length();
                        temp = omit + temp;
                    }
                    ss = EmojiManager.getInstance(getContext()).getExpressionString(p + temp, true, true);

                    if (prefix != null && prefix.trim().length() > 0) {
                        ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(), 33);
                    }

                    for (int[] range : ranges) {
                        // Ranges that are reversed or fall outside the rebuilt string are skipped
                        // rather than passed to setSpan.
                        if (range[0] <= range[1] && range[0] + content >= 0 && range[1] + content <= ss.length()) {
                            ss.setSpan(new ForegroundColorSpan(0xff0a8af2), range[0] + content, range[1] + content,
                                    33);
                        }
                    }
                    v.setText(ss);
                }
            } else {
                // No keyword: text and prefix are shown with no highlight.
                SpannableString spannable = EmojiManager.getInstance(getContext()).getExpressionString(p + temp,
                        true, true);
                if (prefix != null && prefix.trim().length() > 0) {
                    spannable.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(), 33);
                }
                v.setText(spannable);
            }
        } else {
            // Null text clears the view.
            v.setText("");
        }
    }

    /**
     * The message might contains mention message, we have to build the
     * summary message and record the highlight range
     */
    public SpannableString buildMentionSummary(String rawText, String searchKey) {
        // Builds a summary from rawText in which each mention token becomes "@name". Keyword hits
        // in the plain parts get the highlight colour and mention names the prefix colour, and the
        // front is cut with "..." when the first hit is far in. Plain parts that come before a
        // mention are lower-cased in the result. a holds mention ranges, and hslist holds keyword
        // ranges in summary indexes.
        List<int[]> a = new ArrayList<int[]>();
        List<int[]> hslist = new ArrayList<int[]>();
        // searchKey is lower-cased with no null check, so callers must pass a non-null keyword.
        String kw = searchKey.toLowerCase();
        StringBuilder sb = new StringBuilder();
        SpannableString spanstr;
        if (!TextUtils.isEmpty(rawText)) {
            int offset = 0;
            int length = 0;
            int hsOffset = -1;
            // Loop rule: offset + length is the index in rawText just past the last token, and sb
            // holds the summary so far, so a range found in a plain part is moved by sb.length().
            Matcher matcher = MentionUtils.mentionPattern.matcher(rawText);
            while (matcher.find()) {
                String s = matcher.group();
                // Searching from the end of the previous token finds this occurrence rather than
                // an earlier identical one.
                int start = rawText.indexOf(s, offset + length);
                if (start > offset + length) {
                    // plain text
                    String plainText = rawText.substring(length + offset, start).toLowerCase();
                    // highlight "plainText"
                    if (plainText.contains(kw)) {
                        // A whole-keyword hit adds one range; otherwise term ranges from
                        // findHighlightRanges are added.
                        hsOffset = plainText.indexOf(kw) + sb.length();
                        hslist.add(new int[]{hsOffset, kw.length() + hsOffset});
                    } else {
                        List<int[]> temp = findHighlightRanges(plainText, kw);
                        if (temp != null && temp.size() > 0) {
                            for (int[] range : temp) {
                                if (range[0] <= range[1] && range[0] >= 0) {
                                    hslist.add(new int[]{range[0] + sb.length(), range[1] + sb.length()});
                                }
                            }
                        }
                    }
                    sb.append(plainText);
                }
                // mention message
                String nickname = s.substring("@_n:".length(),
                        s.lastIndexOf(":") - 3);
                // The nickname is read from after the four-character "@_n:" lead up to three
                // characters before the token's last colon. An empty one falls back to the no-name
                // string.
                if (TextUtils.isEmpty(nickname)) {
                    nickname = ResourceStrings.getString(getContext(),
                            R.string.xhalo_no_name);
                }
                // uid is the text after the last colon up to the token's last character. A parse
                // failure leaves 0, which skips the contact lookup below.
                int uid = 0;
                try {
                    String uidStr = s.substring(s.lastIndexOf(":") + 1,
                            s.length() - " ".length());
                    uid = Integer.parseInt(uidStr);
                } catch (Exception e) {
                }
                // build mention message
                String mentionText = null;
                // The mention text uses the cached contact's remark, or its name if the remark is
                // empty. When the contact is not cached, loadContact is tried only while idle.
                // Without a contact result the token's nickname is used.
                if (uid != 0) {
                    ContactInfoStruct info = ContactInfoHelper
                            .getInstance().getCachedContact(uid);
                    if (info != null) {
                        mentionText = "@"
                                + (TextUtils.isEmpty(info.remark) ? info.name
                                : info.remark);
                    } else if (listAdapter.isIdle()) {
                        info = ContactInfoHelper.getInstance().loadContact(
                                uid);
                        if (info != null) {
                            mentionText = "@"
                                    + (TextUtils.isEmpty(info.remark) ? info.name
                                    : info.remark);
                        }
                    }
                }
                if (TextUtils.isEmpty(mentionText)) {
                    mentionText = "@" + nickname;
                }

                if (mentionText != null) {
                    // Each mention range is stored as {start, end, uid} in summary indexes.
                    a.add(new int[]{sb.length(),
                            sb.length() + mentionText.length(), uid});
                    sb.append(mentionText);
                }
                // Moves the scan point past this token for the next indexOf.
                length = s.length();
                offset = start;
            }

            // plain text
            if (offset + length < rawText.length()) {
                // Trailing text after the last mention. A direct hit here clears every range
                // collected before and keeps only this one; otherwise term ranges are added to the
                // list.
                String s1 = rawText.substring(length + offset, rawText.length());
                if (s1.contains(kw)) {
                    if (hsOffset < 0) {
                        hslist.clear();
                    }
                    hsOffset = s1.indexOf(kw);
                    hsOffset += sb.length();
                    hslist.clear();
                    hslist.add(new int[]{hsOffset, kw.length() + hsOffset});
                } else {
                    List<int[]> temp = findHighlightRanges(s1, kw);
                    if (temp != null && temp.size() > 0) {
                        for (int[] range : temp) {
                            if (range[0] <= range[1] && range[0] >= 0) {
                                hslist.add(new int[]{range[0] + sb.length(), range[1] + sb.length()});
                            }
                        }
                    }
                }
                sb.append(s1);
            }

            // Emoji conversion runs only after sb is complete. Emoji ranges plus mention ranges
            // form the list findTruncateOffset uses, so the cut splits neither.
            spanstr = EmojiManager.getInstance(getContext()).getExpressionString(sb.toString(), true, true);

            List<int[]> hsList = new ArrayList<int[]>();
            DynamicDrawableSpan[] dynamicDrawableSpans = spanstr.getSpans(0, spanstr.length(), DynamicDrawableSpan.class);
            if (dynamicDrawableSpans != null && dynamicDrawableSpans.length > 0) {
                for (int i = 0; i < dynamicDrawableSpans.length; i++) {
                    hsList.add(new int[]{spanstr.getSpanStart(dynamicDrawableSpans[i]),
                            spanstr.getSpanEnd(dynamicDrawableSpans[i])});
                }
            }

            hsList.addAll(a);

            int content = 0, limit = 0;
            // Only the first hit range (i == 0) decides the cut, and an invalid first range means
            // no cut. After a cut, the span string is rebuilt from "..." plus the rest, and
            // content (3 − limit) moves every range.
            for (int i = 0; i < hslist.size(); i++) {
                int[] range = hslist.get(i);
                if (range[0] <= range[1] && range[0] >= 0) {
                    if (i == 0) {
                        limit = findTruncateOffset(sb.toString(), "", hsList, range[0]);
                        if (limit > 0) {
                            String temp = sb.toString().substring(limit);
                            content -= limit;
                            String omit = "...";
                            content += omit.length();
                            temp = omit + temp;
                            spanstr = EmojiManager.getInstance(getContext()).getExpressionString(temp, true, true);
                        }
                    }
                    if (range[0] + content >= 0 && range[1] + content <= spanstr.length()) {
                        spanstr.setSpan(new ForegroundColorSpan(0xff0a8af2), range[0] + content, range[1] + content,
                                33);
                    }
                }
            }
            Iterator<int[]> iter = a.iterator();
            while (iter.hasNext()) {
                int[] range = iter.next();
                // Mention names are coloured only when their end lies past the cut point and the
                // moved range fits. Example: cut 15, so content −12, and mention [20, 26] becomes
                // [8, 14].
                if (range[1] > limit && range[0] + content >= 0 && range[1] + content <= spanstr.length()) {
                    spanstr.setSpan(new ForegroundColorSpan(0xfff45b22), range[0] + content, range[1]
                            + content, 33);
                }
            }
        } else {
            // Empty rawText is converted as is, with no highlight.
            spanstr = EmojiManager.getInstance(getContext()).getExpressionString(rawText, true, true);
        }
        return spanstr;
    }

    /**
     * Returns [start, end) ranges of keyword tab in str, ignoring case. There is one range when
     * the trimmed keyword occurs whole; otherwise one per TextSpacing term found, each searched
     * after the newest range once two or more exist. A null str or tab gives an empty list.
     * Example: str "Hello" and tab " LL " give [[2, 4]].
     */
    private List<int[]> findHighlightRanges(String str, String tab) {
        List<int[]> hslist = new ArrayList<int[]>();
        if (str != null) {
            String keyword = str.toLowerCase();
            String s1 = "";
            int i = 0;
            if (tab != null) {
                s1 = tab.trim().toLowerCase();
                i = keyword.indexOf(s1);
                if (i >= 0) { // 单个
                    hslist.add(new int[]{i, s1.length() + i});
                } else { // 多个
                    String item = TextSpacing.insertSpaces(tab.trim().toLowerCase());
                    String temp[] = item.split(" ");
                    int index = 0;
                    if (temp != null) {
                        int len = temp.length;
                        for (int termIndex = 0; termIndex < len; termIndex++) {
                            int j = 0;
                            j = hslist.size() - 1;
                            if (j > 0) {
                                index = hslist.get(j)[1];
                            } else {
                                index = 0;
                            }
                            item = temp[termIndex];
                            if (" ".equals(item))
                                continue;
                            j = keyword.substring(index).indexOf(item) + index;
                            if (j >= 0) {
                                hslist.add(new int[]{j, item.length() + j});
                            }
                        }
                    }
                }
            }
        }
        return hslist;
    }

    /**
     * Render the keyword highlight with pos list
     *
     * @param tv
     * @param str        text to show
     * @param hslist     highlight range
     * @param startedStr prefix text
     */
    public void setHighlightedRanges(TextView tv, String str,
                                     List<int[]> hslist, String startedStr) {
        // Draws ranges given as indexes into str, shown after startedStr with emoji rendered. The
        // first valid range may cut str at the front with "...", and every range is then moved by
        // the prefix length and by 3 − cut. Out-of-bounds ranges are skipped; a non-blank prefix
        // gets the prefix colour, applied last.
        if (startedStr == null) {
            startedStr = "";
        }

        SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(
                startedStr + str, true, true);
        List<int[]> hsList = new ArrayList<int[]>();
        DynamicDrawableSpan[] dynamicDrawableSpans = ss.getSpans(0, ss.length(), DynamicDrawableSpan.class);
        if (dynamicDrawableSpans != null && dynamicDrawableSpans.length > 0) {
            for (int i = 0; i < dynamicDrawableSpans.length; i++) {
                hsList.add(new int[]{ss.getSpanStart(dynamicDrawableSpans[i]),
                        ss.getSpanEnd(dynamicDrawableSpans[i])});
            }
        }

        int content = 0;
        if (hslist != null && !hslist.isEmpty()) {
            for (int i = 0; i < hslist.size(); i++) {
                int[] range = hslist.get(i);
                if (range[0] <= range[1] && range[0] >= 0) {
                    if (i == 0) {
                        // The cut is computed in str indexes from the first range, using emoji
                        // ranges found in the joined string.
                        int index = findTruncateOffset(str, startedStr, hsList, range[0]);
                        if (index > 0) {
                            str = str.substring(index);
                            content -= index;
                            String omit = "...";
                            content += omit.length();
                            str = omit + str;
                            ss = EmojiManager.getInstance(getContext()).getExpressionString(startedStr + str, true, true);
                        }
                    }
                    if (range[0] + startedStr.length() + content >= 0
                            && range[1] + startedStr.length() + content <= ss.length()) {
                        ss.setSpan(new ForegroundColorSpan(0xff0a8af2), (range[0] + startedStr.length())
                                        + content,
                                (range[1] + startedStr.length() + content), 33);
                    }
                }
            }
        }

        if (startedStr != null && startedStr.trim().length() > 0) {
            ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0,
                    startedStr.length(), 33);
        }
        tv.setText(ss);
    }

    /**
     * 设置聊天内容
     */
    private void setMsgContent(ChatHistorySearchItem chathistoryitem) {
        YYMessage ymessage = chathistoryitem.message;
        // typeOfMessage classifies the message by its content. Each case casts the message to the
        // matching subclass, so the object must be of that type.
        int pos = YYMessage.typeOfMessage(ymessage.content);
        switch (pos) {
            case 0: {
                // Code 0 is plain text, searched directly with emoji rendering.
                setEmojiHighlightedText(matchView, ymessage.content, chathistoryitem.keyword, "");
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4: {
                // Codes 1 to 4 show only their type label, with no highlight.
                matchView.setText(messageTypes[pos]);
            }
            break;
            case 5: {
                YYCardMessage yycardmessage = (YYCardMessage) ymessage;
                // Code 5 searches the card's nickname, shown after the type label and a space.
                setEmojiHighlightedText(matchView, yycardmessage.nickName, chathistoryitem.keyword, messageTypes[pos]
                        + " ");
                break;
            }
            case 6: {
                YYLocationMessage yylocationmessage = (YYLocationMessage) ymessage;
                // Code 6 searches the location address, shown after its type label.
                setEmojiHighlightedText(matchView, yylocationmessage.address, chathistoryitem.keyword,
                        messageTypes[pos] + " ");
                break;
            }
            case 8: { // 扩展消息类型
                YYExpandMessage yyExpandMsg = (YYExpandMessage) ymessage;
                String msg = yyExpandMsg.getmMsg();
                int type = yyExpandMsg.getmType();
                // Expanded subtypes: 3 is always a mention summary, and 4 is one only when the
                // entity's getAtSomeone() is positive. 2 and 1 try msg first, then fall back to an
                // image item's title or to the resume. 8 shows the formatted address under the
                // location label at index 6, and any other subtype is searched as plain text.
                if (type == 3) {
                    matchView.setText(buildMentionSummary(msg, chathistoryitem.keyword));
                } else if (type == 4) {
                    YYExpandMessageEntityTex ytex = (YYExpandMessageEntityTex) yyExpandMsg.getmEntity();
                    if (ytex.getAtSomeone() > 0) {
                        matchView.setText(buildMentionSummary(msg, chathistoryitem.keyword));
                    } else {
                        setEmojiHighlightedText(matchView, msg, chathistoryitem.keyword, "");
                    }
                } else if (type == 2) {
                    // 先找msg中符合搜索词的区域，再找items中符合的
                    List<int[]> hslist = findHighlightRanges(msg, chathistoryitem.keyword);
                    if (hslist == null || hslist.isEmpty()) {
                        YYExpandMessageEntityMulImgTex e = (YYExpandMessageEntityMulImgTex) yyExpandMsg.getmEntity();
                        List<YYExpandMessageEntityMulImgTex.EntityItem> imgItems = e.getItems();
                        boolean searchedItem = false;
                        if (imgItems != null) {
                            // The first item title with a hit wins; later items are not searched.
                            for (YYExpandMessageEntityMulImgTex.EntityItem item : imgItems) {
                                List<int[]> range = findHighlightRanges(item.getTitle(), chathistoryitem.keyword);
                                if (range != null && !range.isEmpty()) {
                                    setHighlightedRanges(matchView, item.getTitle(), range, "");
                                    searchedItem = true;
                                    break;
                                }
                            }
                        }
                        // No hit in msg or in any title: msg is still shown through the emoji
                        // highlighter, which shows plain text when nothing matches.
                        if (!searchedItem) {
                            setEmojiHighlightedText(matchView, msg, chathistoryitem.keyword, "");
                        }

                    } else {
                        setHighlightedRanges(matchView, msg, hslist, "");
                    }
                } else if (type == 1) {
                    // 先找msg中符合搜索词的区域，再找resume中符合的
                    List<int[]> hslist = findHighlightRanges(msg, chathistoryitem.keyword);
                    if (hslist == null || hslist.isEmpty()) {
                        YYExpandMessageEntitySigImgTex e = (YYExpandMessageEntitySigImgTex) yyExpandMsg.getmEntity();
                        String resume = e.getResume();
                        hslist = findHighlightRanges(resume, chathistoryitem.keyword);

                        // Neither msg nor resume matched, so msg is shown as plain text; a resume
                        // hit shows the resume instead of msg.
                        if (hslist == null || hslist.isEmpty()) {
                            setEmojiHighlightedText(matchView, msg, chathistoryitem.keyword, "");
                        } else {
                            setHighlightedRanges(matchView, resume, hslist, "");
                        }
                    } else {
                        setHighlightedRanges(matchView, msg, hslist, "");
                    }
                } else if (type == 8) {
                    YYExpandMessageEntityLocation yylt = (YYExpandMessageEntityLocation) yyExpandMsg.getmEntity();
                    String address = yylt.mFormatedAddress;
                    setEmojiHighlightedText(matchView, address, chathistoryitem.keyword,
                            messageTypes[6] + " ");
                } else {
                    setEmojiHighlightedText(matchView, msg, chathistoryitem.keyword, "");
                }
                break;
            }
            // Any other code, 7 included, leaves matchView as resetItem or an earlier bind left
            // it.
            default: { // 暂不支持的内容
                break;
            }
        }

    }

    /**
     * Call log
     */
    public void setCallItemData(SearchItemData o) {
        // Binds a call log item, which must be a CallLogSearchItem, with content and time lines
        // shown.
        data = o;
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        CallLogSearchItem calllogData = (CallLogSearchItem) o;
        avatarView.setTag(appNameRes, Integer.valueOf(0));
        // The layoutRes tag is built with + from chatId, country and the decimal contactUid.
        avatarView.setTag(layoutRes, calllogData.chatId + calllogData.country + String.valueOf(calllogData.contactUid));
        bindCallItem(calllogData);
    }

    /**
     * Sets the avatar, the call icon, the result and traffic line and the time, then bindCallName
     * sets and highlights the title.
     */
    public void bindCallItem(CallLogSearchItem logItem) {
        String s = NameAndAvatarUtils.getDisplayName(getContext(), logItem.contactInfo);
        String nickSuffix = NameAndAvatarUtils.getNickSuffix(getContext(), logItem.contactInfo);
        // User info is pulled only while idle, for a call with non-zero simSlot and contactUid,
        // callCount 2, and a display name equal to the no-name string, compared ignoring case.
        if (listAdapter.isIdle() && logItem.simSlot != 0 && logItem.contactUid != 0 && logItem.callCount == 2
                && getContext().getString(R.string.xhalo_no_name).equalsIgnoreCase(s)) {
            loadGroupInfo(logItem.contactUid);
        }
        // 设置标题
        s += nickSuffix;
        // contactUid 0 with chatId 0 or −1 counts as a stranger: a fixed icon is shown, and the
        // title is left to bindCallName.
        if (logItem.contactUid == 0 && (logItem.chatId == 0L || logItem.chatId == -1L)) {
            avatarView.setImageResource(R.drawable.xhalo_default_contact_icon_stranger_circle);
        } else {
            titleView.setText(s);
            // Idle: NameAndAvatarUtils loads the avatar, and SearchIconLoadListener gets the
            // result with this item. Not idle: a cached image, the ContactPool default avatar or
            // the placeholder for city is shown, and no load is started.
            if (listAdapter.isIdle()) {
                NameAndAvatarUtils.getInstance().loadAvatar(getContext(), logItem.contactInfo,
                        avatarView.getColorIndex(), new SearchIconLoadListener(this, logItem), logItem.country);
            } else {
                if (logItem.contactUid != 0) {
                    if (AvatarPrefetcher.isCached(logItem.formattedNumber)) {
                        avatarView.setImageUrl(logItem.formattedNumber);
                    } else {
                        avatarView.setAvatarUrlWithGender(null, logItem.city);
                    }
                    // The VIP flag is set or cleared only on this path (not idle, with a uid). It
                    // shows when isRead is set and extraFlags lies ahead of the current time in
                    // seconds.
                    if (logItem.isRead && logItem.extraFlags > System.currentTimeMillis() / 1000L) {
                        // 此处要加载VIP图标
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ico_vip_flag_2, 0);
                    } else {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else if (logItem.chatId == 0L || logItem.chatId == -1L) {
                    avatarView.setAvatarUrlWithGender(null, logItem.city);
                } else {
                    BitmapDrawable bitmapdrawable = ContactPool.getInstance().loadDefaultAvatar(logItem.chatId);
                    if (bitmapdrawable != null) {
                        avatarView.setImageDrawable(bitmapdrawable);
                    } else {
                        avatarView.setAvatarUrlWithGender(null, logItem.city);
                    }
                }
            }
        }
        // 设置 Call 图标
        boolean missStatus=logItem.missedCount == 0;
        // missStatus is true when missedCount is 0; it feeds both the icon and the end-reason
        // lookup.
        int id = CallUiUtil.getCallIconRes(logItem.callCount, logItem.direction,
                missStatus, logItem.status);
        Drawable drawLeft = getContext().getResources().getDrawable(id);
        // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to its
        // minimum size first.
        drawLeft.setBounds(0, 0, drawLeft.getMinimumWidth(),
                drawLeft.getMinimumHeight());
        contentView.setCompoundDrawables(drawLeft, null, null, null);
        String endReason = CallUiUtil.getCallEndReason(getContext(),
                logItem.direction, logItem.status, logItem.callCount,
                missStatus);
        String dateInfo = formatTrafficText(getContext(), logItem.isSynced,
                logItem.rowVersion);
        String callInfo = endReason;
        // Traffic text is added only for status > 0 and a non-null result from formatTrafficText.
        if (logItem.status > 0 && dateInfo != null) {
            callInfo += dateInfo;
        }
        contentView.setText(callInfo);
        // 设置通话时间
        timeView.setText(TimeFormatUtils.formatRelativeDay(getContext(), logItem.lastTime));
        // Runs last, so the title it sets is the one shown.
        bindCallName(logItem);
    }

    /**
     * Traffic text for transmission states 2 and 3, otherwise null.
     */
    private String formatTrafficText(Context context, int transmissionState, long rowVersion) {
        // rowVersion is treated as a byte count: divided by 1,048,576 to 2 decimals with rounding
        // mode 0 (BigDecimal.ROUND_UP, away from zero). Above 1.0 it shows MB; otherwise it
        // divides by 1024 and shows KB. Examples: 3,145,728 gives "3.0MB"; 1,048,576 gives 1.00,
        // not above 1, so "1024.0KB"; 1,050,000 gives 1.0013…, rounded up to "1.01MB".
        String ret = null;
        if (transmissionState == 2 || transmissionState == 3) {
            ret = "  " + context.getResources().getString(R.string.xhalo_network_traffic);
            BigDecimal bd = new BigDecimal(rowVersion);
            float fl = bd.divide(new BigDecimal(1048576), 2, 0).floatValue();
            if (fl > 1.0f) {
                ret += fl + "" + "MB";
            } else {
                fl = bd.divide(new BigDecimal(1024), 2, 0).floatValue();
                ret += fl + "" + "KB";
            }
        }
        return ret;
    }

    /**
     * 匹配的关键字
     */
    private void bindCallName(CallLogSearchItem checkFrom) {
        // The title is the display name, and a direct, case-sensitive hit is coloured there.
        // Otherwise flags names the matched field, with the same title-or-match-line choice that
        // sortKey drives for contacts. A null keyword makes indexOf throw.
        String str = NameAndAvatarUtils.getDisplayName(getContext(), checkFrom.contactInfo);
        titleView.setText(str);
        if (str.indexOf(checkFrom.keyword) >= 0) {
            setHighlightedText(titleView, str, checkFrom.keyword);
        } else if (checkFrom.flags == 2) {// 联系人名称匹配
            if (str.equals(checkFrom.name)) {
                setHighlightedText(titleView, checkFrom.name, checkFrom.keyword);
            } else {
                String prefix = getContext().getString(R.string.xhalo_search_contact_name);
                setHighlightedTextWithPrefix(matchView, checkFrom.name, checkFrom.keyword, prefix);
            }
        } else if (checkFrom.flags == 6) { // 联系人名拼音
            int ai[] = PinyinUtil.getPinyinRange(getContext(), checkFrom.name, checkFrom.keyword);
            if (str.equals(checkFrom.name)) { // 联系人名称匹配
                setHighlightRange(titleView, checkFrom.name, ai[0], ai[1]);
            } else {
                matchView.setVisibility(View.VISIBLE);
                String prefix = getContext().getString(R.string.xhalo_search_contact_name);
                int startedStr = prefix.length();
                setHighlightRange(matchView, prefix + checkFrom.name, ((ai[0] + startedStr)),
                        ((ai[1] + startedStr)));
            }
        } else if (checkFrom.flags == 9) {
            // flags 9, 10 and 8 search the upper-cased keyword directly: 9 in label, drawn on
            // name; 10 in phoneNumber, drawn on nickname; 8 in number, drawn on region.
            int start = checkFrom.label.indexOf(checkFrom.keyword.toUpperCase());
            int end = checkFrom.keyword.length() + start;
            if (str.equals(checkFrom.name)) {
                setHighlightRange(titleView, checkFrom.name, start, end);
            } else {
                matchView.setVisibility(View.VISIBLE);
                String prefix = getContext().getString(R.string.xhalo_search_contact_name);
                int startedStr = prefix.length();
                setHighlightRange(matchView, prefix + checkFrom.name, ((start + startedStr)),
                        ((end + startedStr)));
            }
        } else if (checkFrom.flags == 3) {
            if (str.equals(checkFrom.nickname)) {
                setHighlightedText(titleView, checkFrom.nickname, checkFrom.keyword);
            } else {
                matchView.setVisibility(View.VISIBLE);
                String prefix = getContext().getString(R.string.xhalo_search_nick_name);
                setHighlightedTextWithPrefix(matchView, checkFrom.nickname, checkFrom.keyword, prefix);
            }
        } else if (checkFrom.flags == 7) { // 备注拼音
            int ai[] = PinyinUtil.getPinyinRange(getContext(), checkFrom.nickname, checkFrom.keyword);
            if (str.equals(checkFrom.nickname)) {
                setHighlightRange(titleView, checkFrom.nickname, ai[0], ai[1]);
            } else {
                matchView.setVisibility(View.VISIBLE);
                String prefix = getContext().getString(R.string.xhalo_search_nick_name);
                int startedStr = prefix.length();
                setHighlightRange(matchView, prefix + checkFrom.nickname, ((ai[0] + startedStr)),
                        ((ai[1] + startedStr)));
            }
        } else if (checkFrom.flags == 10) { // 匹配phoneNumber
            int start = checkFrom.phoneNumber.indexOf(checkFrom.keyword.toUpperCase());
            int end = checkFrom.keyword.length() + start;
            if (str.equals(checkFrom.nickname)) {
                setHighlightRange(titleView, checkFrom.nickname, start, end);
            } else {
                matchView.setVisibility(View.VISIBLE);
                String prefix = getContext().getString(R.string.xhalo_search_nick_name);
                int startedStr = prefix.length();
                setHighlightRange(matchView, prefix + checkFrom.nickname, ((start + startedStr)),
                        ((end + startedStr)));
            }
        } else if (checkFrom.flags == 1) { // 归属地
            // flags 1 and 5 colour the region in the title, directly or through its pinyin range.
            setHighlightedText(titleView, checkFrom.region, checkFrom.keyword);
        } else if (checkFrom.flags == 5) { // 归属地拼音
            int ai[] = PinyinUtil.getPinyinRange(getContext(), checkFrom.region, checkFrom.keyword);
            setHighlightRange(titleView, checkFrom.region, ai[0], ai[1]);
        } else if (checkFrom.flags == 8) { // 匹配number（电话）
            int start = checkFrom.number.indexOf(checkFrom.keyword.toUpperCase());
            int end = checkFrom.keyword.length() + start;
            setHighlightRange(titleView, checkFrom.region, start, end);
        } else if (checkFrom.flags == 4) { // xhlid
            // flags 4 and 15 to 18 show a label string with one field in matchView; 15 and 16
            // share the company label, and 17 and 18 the title label.
            matchView.setVisibility(View.VISIBLE);
            String prefix = getContext().getString(R.string.xhalo_search_huanju_id);
            setHighlightedTextWithPrefix(matchView, checkFrom.contactPhone, checkFrom.keyword, prefix);
        } else if (checkFrom.flags == 15) { // 公 司
            matchView.setVisibility(View.VISIBLE);
            String prefix = getContext().getString(R.string.xhalo_search_company);
            setHighlightedTextWithPrefix(matchView, checkFrom.lastMessage, checkFrom.keyword, prefix);
        } else if (checkFrom.flags == 16) { // 公司
            matchView.setVisibility(View.VISIBLE);
            String prefix = getContext().getString(R.string.xhalo_search_company);
            setHighlightedTextWithPrefix(matchView, checkFrom.callTime, checkFrom.keyword, prefix);
        } else if (checkFrom.flags == 17) { // 职 位
            matchView.setVisibility(View.VISIBLE);
            String prefix = getContext().getString(R.string.xhalo_search_title);
            setHighlightedTextWithPrefix(matchView, checkFrom.callType, checkFrom.keyword, prefix);
        } else if (checkFrom.flags == 18) {
            matchView.setVisibility(View.VISIBLE);
            String prefix = getContext().getString(R.string.xhalo_search_title);
            setHighlightedTextWithPrefix(matchView, checkFrom.duration, checkFrom.keyword, prefix);
        } else if (checkFrom.flags == 14||checkFrom.flags==19) { // 文本（手机号展示）
            String prefix = getContext().getString(R.string.xhalo_search_phone);
            setHighlightedTextWithPrefix(matchView, checkFrom.country, checkFrom.keyword, prefix);
        }
    }
}

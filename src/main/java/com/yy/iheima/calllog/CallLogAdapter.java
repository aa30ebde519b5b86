/*
 * Feeds a swipeable call-log list: it keeps its own list of CallLogRecord, and for each row a
 * ViewHolder draws the name, avatar, call-type icon, call summary and relative time from the
 * record's ChatMessageInfo tag. Rows for bare phone numbers get extra detail from number
 * recognition, predicted names, region lookup and contact pulls, and the callbacks for these
 * redraw the list later. Costly lookups start only while the list is idle (scroll state 0), and
 * setScrollState, onPhotoLoaded and scheduleRefresh collapse bursts of triggers into one delayed
 * refreshRunnable on the main looper. The host must pass in scroll state and the visible range as
 * the list moves, so that isIdle and isVisible2 match what is on screen.
 */
package com.yy.iheima.calllog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPhotoCache;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.CallBlockPrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneCodeTable;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.listview.BaseListAdapter;
import com.yy.sdk.velroto.OnRecognitionCallback;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogAdapter extends BaseListAdapter
        implements ContactPhotoCache.PhotoCallback {
    /**
     * Log tag used by getView2 and the holder's lookups.
     */
    public static final String TAG = CallLogAdapter.class.getSimpleName();

    /**
     * The list this adapter fills, as given to setListView.
     */
    ListView listView;
    /**
     * Used for inflating rows, loading resources and strings, deleting stored call logs and every
     * lookup the holder starts.
     */
    Context context;

    /**
     * 0 is the idle value (the same as ListView's SCROLL_STATE_IDLE), and isIdle compares against
     * it; any other value counts as scrolling and holds back network work and avatar loads.
     */
    private int scrollState = 0;

    /**
     * Milliseconds between the last refresh trigger and the run of refreshRunnable. Each trigger
     * removes the pending run first, so five photo callbacks arriving 100 ms apart give one redraw
     * 400 ms after the last one.
     */
    private int refreshDelay = 400;
    /**
     * The adapter's own list; setRecords copies the caller's elements into it, while getRecords
     * hands out this same list.
     */
    List<CallLogRecord> records = new ArrayList<CallLogRecord>();

    /**
     * Bound to the main looper, so refreshRunnable and the posted NotifyDataSetRunnable run on the
     * UI thread, where notifyDataSetChanged has to be called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a write from one thread is seen by reads on other threads.
     */
    public volatile boolean isBusy = false;

    /**
     * One switch for every row: canSwipe returns it whatever the position.
     */
    private boolean swipeEnabled = true;
    /**
     * A single instance is kept so that removeCallbacks can cancel a delayed run that has already
     * been posted before a new one is posted.
     */
    private Runnable refreshRunnable = new RefreshVisibleItemsRunnable(this);

    // [startPos, endPos]
    private int firstVisible = 0;
    /**
     * A value of 0 or below counts as "not set yet" in getLastVisible.
     */
    private int lastVisible = 0;

    /**
     * Only stores the context; call setListView, setScrollState and setVisibleRange afterwards so
     * idle and visibility checks hold real values.
     */
    public CallLogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than the list object, so a reference from getRecords stays
     * valid. A null argument leaves the adapter empty. The list is redrawn at once.
     */
    public void setRecords(List<CallLogRecord> records) {
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
        BaseLogger.debug("calllog", "insertRecordFirst setCallLogs " + SystemClock.uptimeMillis());
        this.notifyDataSetChanged();
    }

    /**
     * Called by deleteRecord when the removal leaves no records; it does nothing here, and a
     * subclass can override it to show an empty state.
     */
    public void onEmpty() {

    }

    /**
     * Returns the live list, not a copy: a change made through it shows only after a
     * notifyDataSetChanged.
     */
    public List<CallLogRecord> getRecords() {
        return records;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < records.size())
            return records.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move when a record before a row is deleted.
        return position;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean canSwipe(int position) {
        return swipeEnabled;
    }

    /**
     * Draws the delete button revealed by a swipe, reusing convertView as a Button when the list
     * supplies one.
     */
    @Override
    public View getSwipeView(Context context, int position, View convertView,
            ViewGroup parent) {
        Button deleteBtn = (Button) convertView;
        if (deleteBtn == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            deleteBtn = (Button) inflater.inflate(R.layout.layout_right_delete,
                    parent, false);
        }
        // Set again on every call because a recycled button may still carry the listener for an
        // earlier position.
        deleteBtn.setOnClickListener(new PositionClickListener(this, position));
        return deleteBtn;
    }

    @Override
    public View getView2(Context context, int position, View v, ViewGroup parent) {
        // getView2 does the per-row drawing for BaseListAdapter; each row's record tag must be a
        // ChatMessageInfo, or the casts below throw ClassCastException.
        ViewHolder holder;
        // convertView 初始值为空，第一次每一项 View 都要重新构建
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.item_calllog, parent, false);

            holder = new ViewHolder();
            holder.bindViews(v);
            // The holder is stored on the row so a recycled view skips the findViewById calls in
            // bindViews.
            v.setTag(holder);
            // RefreshVisibleItemsRunnable finds the holder on the content view.
            View content = v.findViewById(R.id.ll_content);
            if (content != null) {
                content.setTag(holder);
            }
        }
        else {
            holder = (ViewHolder) v.getTag();
        }

        // Throws IndexOutOfBoundsException if the position is outside records; the list only asks
        // for positions below getCount.
        CallLogRecord record = records.get(position);
        BaseLogger.debug(TAG, "getView() num = " + ((ChatMessageInfo) record.tag).nickname);

        // record.type is passed as the badge count, and bind keeps it only for messages of type 6.
        holder.bind(this, (ChatMessageInfo) record.tag, record.type, position);
        // The detail icon carries the whole record so its click listener can tell which row was
        // tapped; the listener is made again because the view may be recycled.
        holder.detailIcon.setTag(record);
        holder.detailIcon.setOnClickListener(new CallLogItemClickListener(this));

        // The avatar carries the ChatMessageInfo itself for the contact click listener.
        holder.avatar.setTag(record.tag);
        holder.avatar.setOnClickListener(new ContactClickListener(this));
        return v;
    }

    /**
     * Removes the stored call log matching the message's endTime and nickname, then the in-memory
     * record. A position out of range does nothing. resetSwipe runs before the redraw so an open
     * delete button does not stay on the row that now shows the next record.
     */
    public void deleteRecord(int position) {
        if (records != null && position >= 0
                && position < records.size()) {
            ChatMessageInfo info = (ChatMessageInfo) records
                    .get(position).tag;
            CallRecordUtils.deleteCallLogs(context, info.endTime, info.nickname);
            records.remove(position);
            if (records != null && records.size() == 0) {
                onEmpty();
            }
            resetSwipe();
            notifyDataSetChanged();
        }
    }

    /**
     * Idle means the last state given to setScrollState was 0; the initial value is also 0.
     */
    public boolean isIdle() {
        return scrollState == 0;
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public int getLastVisible() {
        // Before setVisibleRange has given a real end, every row counts as visible: with 12
        // records, a stored 0 becomes 11, so isVisible2 is true for 0 to 11. A stored end of
        // exactly 0 is widened the same way.
        if ((lastVisible <= 0) && (getCount() != 0))
            lastVisible = getCount() - 1;
        return lastVisible;
    }

    /**
     * Both ends are inclusive, as isVisible2 compares with >= and <=.
     */
    public void setVisibleRange(int first, int last) {
        firstVisible = first;
        lastVisible = last;
    }

    public boolean isVisible2(int position) {
        return (position >= getFirstVisible()) && (position <= getLastVisible());
    }

    /**
     * The index and bitmap are not used; a loaded photo only triggers a delayed redraw. While
     * scrolling it is dropped, since the switch back to idle in setScrollState schedules a redraw
     * anyway.
     */
    @Override
    public void onPhotoLoaded(long index, BitmapDrawable bitmap) {
        if (isIdle()) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshDelay);
        }
    }

    /**
     * Going idle schedules one delayed redraw so rows drawn during the scroll get their full
     * avatars and lookups; any other state cancels a pending one so nothing redraws mid-fling.
     */
    public void setScrollState(int state) {
        this.scrollState = state;
        if (isIdle()) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshDelay);
        }
        else
            handler.removeCallbacks(refreshRunnable);
    }

    /** Draws the rows again, at once (names, avatars and marks may have changed). */
    public void refresh() {
        // The pending delayed run is cancelled because the redraw below already covers it.
        handler.removeCallbacks(refreshRunnable);
        notifyDataSetChanged();
    }

    /** Whether there are rows to draw again. */
    public boolean needsRefresh() {
        return !records.isEmpty();
    }

    /** Closes a row whose delete button was swiped open. */
    public void clearPendingRemoval() {
        resetSwipe();
    }

    /**
     * Same debounced scheduling as onPhotoLoaded; it does nothing while the list is scrolling.
     */
    public void scheduleRefresh() {
        if (isIdle()) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, refreshDelay);
        }
    }

    /**
     * Shared by all adapters: maps a nickname to a name and the time in milliseconds it was
     * stored. updateViews reads it for rows with sendState 5 or 6 and ignores entries 30 seconds
     * old or older.
     */
    public static final HashMap<String, Pair<String, Long>> nameCache = new HashMap<>();

    /**
     * Inner, not static, so it can reach the adapter's context and isIdle; async callbacks get the
     * holder and redraw through its last bound message and position.
     */
    class ViewHolder {
        // create view and bind views
        private int avatarSize = 15;
        public YYAvatar avatar;
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;
        public ImageView detailIcon;
        public ImageView yellowPageIcon;

        // bind data
        public int badgeCount;
        public ChatMessageInfo message;
        public int position;

        /**
         * A view id missing from the layout leaves its field null; only avatar and nameView are
         * checked for null later.
         */
        public void bindViews(View base) {
            avatar = (YYAvatar) base.findViewById(R.id.iv_avatar);
            nameView = (TextView) base.findViewById(R.id.tv_name);
            contentView = (TextView) base.findViewById(R.id.tv_content);
            timeView = (TextView) base.findViewById(R.id.tv_event_time);
            detailIcon = (ImageView) base.findViewById(R.id.iv_call_log_detail);
            yellowPageIcon = (ImageView) base.findViewById(R.id.iv_yellow_page_v);
        }

        /**
         * For callType 2 or 3, returns the traffic string followed by timestamp read as a byte
         * count, in megabytes when over 1, otherwise in kilobytes, rounded up to two decimals.
         * 3145728 gives 3.0; 1100000 gives 1.05; 524288 is 0.5 MB, not over 1, so it gives 512.0;
         * exactly 1048576 gives 1.0 MB, also not over 1, so 1024.0. Other types return null, which
         * keeps the traffic part off the summary.
         */
        private String formatTraffic(Context context, int callType, long timestamp) {
            String nameLable = null;
            switch (callType) {
                case 2:
                case 3:
                    nameLable = "";
                    nameLable += context.getResources().getString(R.string.network_traffic);
                    BigDecimal recieveSize = new BigDecimal(timestamp);
                    BigDecimal divisor = new BigDecimal(1024 * 1024);

                    float middle = recieveSize.divide(divisor, 2, BigDecimal.ROUND_UP)
                            .floatValue();
                    if (middle > 1) {
                        nameLable += middle;
                        nameLable += "";
                    }
                    else {
                        BigDecimal recieveSize2 = new BigDecimal(timestamp);
                        BigDecimal divisor2 = new BigDecimal(1024);
                        float middle2 = recieveSize2.divide(divisor2, 2, BigDecimal.ROUND_UP)
                                .floatValue();
                        nameLable += middle2;
                        nameLable += "";
                    }
                    break;
                default:
                    break;
            }

            return nameLable;
        }

        /**
         * The position is stored before updateViews because the visibility check and the callbacks
         * started there read it from the holder.
         */
        public void bind(CallLogAdapter adapter, ChatMessageInfo message, int badge, int position) {
            if (message.type == 6) {
                badgeCount = badge;
            }
            else {
                this.badgeCount = 0;
            }
            this.message = message;
            this.position = position;
            updateViews(adapter);
        }

        public void updateViews(CallLogAdapter adapter) {
            if (avatar != null) {
                // The colour index follows the row position, so default avatars vary from row to
                // row.
                avatar.setColorIndex(position);
            }
            // Cleared first so a recycled row never shows the previous number's yellow-page icon.
            yellowPageIcon.setImageResource(android.R.color.transparent);
            String sName = NameAndAvatarUtils.getDisplayName(adapter.context, message);
            String stagName = NameAndAvatarUtils.getTagSuffix(adapter.context, message);
            boolean isVip = false;
            // For a known contact the VIP flag is read from contact info: when idle the full
            // lookup may start async loading that reports to VipFlagCallback; while scrolling only
            // the cache is read, so no load is started.
            if (message.index != 0) {
                ContactInfoStruct struct;
                if (CallLogAdapter.this.isIdle())
                    struct = ContactInfoManager.getInstance().getContactInfo(this.message.index,
                            new VipFlagCallback(this), String.valueOf(message.index));
                else
                    struct = ContactInfoManager.getInstance().getCachedContactInfo(message.index);
                if (struct != null) {
                    isVip = struct.isVipNow();
                }
            }

            // An ended call (sendState 2) whose display name equals the no_name string, ignoring
            // case, pulls the user info for message.index so a real name can be drawn on a later
            // pass.
            if (message.endTime != 0 && message.sendState == 2
                    && adapter.context.getString(R.string.no_name).equalsIgnoreCase(sName)) {
                requestPhoneInfo(adapter.context, message.index);
            }

            // The tag suffix is added only after the no-name check, so that check sees the bare
            // name.
            sName = sName + stagName;
            // A row with no contact index, expireTime 0 and sendState other than 5 or 6 is drawn
            // as a bare number: from message.summary when no valid recognition is cached,
            // otherwise by bindPhoneInfo from the cached result.
            if (message.index == 0 && message.expireTime == 0
                    && message.sendState != 5
                    && message.sendState != 6) {
                VelrotoManager manager = VelrotoManager.getInstance();
                if (!manager.isCachedTelephoneValid(message.nickname) && !TextUtils.isEmpty(message.summary)) {
                    bindSpamLabel(message, sName);

                    // Recognition starts only if nothing is cached for the number and the list is
                    // idle; its callback redraws the list.
                    if (!manager.isCached(message.nickname) && CallLogAdapter.this.isIdle())
                        manager.recognizePhoneNumberCallLog2(message.nickname,
                                new NumberRecognizedCallback(CallLogAdapter.this));
                }
                else
                    bindPhoneInfo(adapter, sName, message.nickname);
            }
            else {
                // sendState 5 rows take their name from the subject, else from nameCache if the
                // entry is under 30 seconds old: stored 10 s ago it is used, 45 s ago it is not.
                boolean isHippoCalllog = message.sendState == 5;
                String name;
                if (isHippoCalllog) {
                    if (!TextUtils.isEmpty(message.subject)) {
                        name = message.subject;
                    }
                    else {
                        name = null;

                        if (!TextUtils.isEmpty(message.nickname)) {
                            long now = System.currentTimeMillis();
                            Pair<String, Long> cachedName = nameCache.get(message.nickname);

                            if (cachedName != null && cachedName.second != null && Math.abs(now - cachedName.second) < 30 * 1000) {
                                name = cachedName.first;
                            }
                        }
                    }

                    // With no name the record goes through deleteRecord, which also removes its
                    // stored call log, calls onEmpty if the list is then empty, and redraws the
                    // list.
                    if (TextUtils.isEmpty(name)) {
                        deleteRecord(position);
                    }
                    else {
                        setNameAndCount(name, 0, isVip);
                        // Avatar order: the image at message.extra for a known contact (from the
                        // bitmap cache, else by URL), then the cached avatar for expireTime when
                        // it is neither 0 nor -1, then the stranger icon when there is no index,
                        // else message.path.
                        if (message.index != 0 && !TextUtils.isEmpty(message.extra)) {
                            Bitmap bitmap = ImageCacheManager.getInstance().getBitmapCache().getBitmap(message.extra);
                            if (bitmap != null) {
                                avatar.setImageBitmap(bitmap);
                            }
                            else {
                                avatar.setImageUrl(message.extra, message.path);
                            }
                        }
                        else if (message.expireTime != 0 && message.expireTime != -1) {
                            BitmapDrawable bitmap = ContactPool.getInstance().getAvatarCached(
                                    message.expireTime);
                            if (bitmap != null) {
                                avatar.setImageDrawable(bitmap);
                            }
                            else {
                                avatar.setImageUrl(null, message.path);
                            }
                        }
                        else if (message.index == 0) {
                            avatar.setImageResource(R.drawable.default_contact_icon_stranger);
                        }
                        else {
                            avatar.setImageUrl(null, message.path);
                        }
                    }
                }
                else {
                    // sendState 6 rows use the same name rules and avatar order as sendState 5.
                    boolean isCallHelper = message.sendState == 6;
                    if (isCallHelper) {
                        if (!TextUtils.isEmpty(message.subject)) {
                            name = message.subject;
                        }
                        else {
                            name = null;

                            if (!TextUtils.isEmpty(message.nickname)) {
                                long now = System.currentTimeMillis();
                                Pair<String, Long> cachedName = nameCache.get(message.nickname);

                                if (cachedName != null && cachedName.second != null && Math.abs(now - cachedName.second) < 30 * 1000) {
                                    name = cachedName.first;
                                }
                            }
                        }

                        if (TextUtils.isEmpty(name)) {
                            deleteRecord(position);
                        }
                        else {
                            setNameAndCount(name, 0, isVip);
                            if (message.index != 0 && !TextUtils.isEmpty(message.extra)) {
                                Bitmap bitmap = ImageCacheManager.getInstance().getBitmapCache().getBitmap(message.extra);
                                if (bitmap != null) {
                                    avatar.setImageBitmap(bitmap);
                                }
                                else {
                                    avatar.setImageUrl(message.extra, message.path);
                                }
                            }
                            else if (message.expireTime != 0 && message.expireTime != -1) {
                                BitmapDrawable bitmap = ContactPool.getInstance().getAvatarCached(
                                        message.expireTime);
                                if (bitmap != null) {
                                    avatar.setImageDrawable(bitmap);
                                }
                                else {
                                    avatar.setImageUrl(null, message.path);
                                }
                            }
                            else if (message.index == 0) {
                                avatar.setImageResource(R.drawable.default_contact_icon_stranger);
                            }
                            else {
                                avatar.setImageUrl(null, message.path);
                            }
                        }

                    }
                    else {
                        // Ordinary rows show the badge and VIP flag; the full avatar load runs
                        // only when the list is idle and this position is inside the visible
                        // range.
                        setNameAndCount(sName, badgeCount, isVip);
                        boolean updateIcon;
                        if (adapter.isIdle() && adapter.isVisible2(position)) {
                            updateIcon = true;
                        }
                        else {
                            updateIcon = false;
                        }

                        if (updateIcon == true) {
                            if (avatar != null) {
                                if (message.index != 0
                                        && !TextUtils.isEmpty(message.extra)) {
                                    Bitmap bitmap = ImageCacheManager.getInstance().getBitmapCache()
                                            .getBitmap(message.extra);
                                    // On this path a recycled cached bitmap is skipped and the URL
                                    // is loaded again.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        avatar.setImageBitmap(bitmap);
                                    }
                                    else {
                                        avatar.setImageUrl(message.extra, message.path);
                                    }
                                }
                                else {
                                    avatar.setImageUrl(null, message.path);
                                }
                            }
                            // Runs after the URL or cached image is set, so the row shows
                            // something while loadAvatar works; the result comes back through
                            // AvatarLoadCallback on this holder.
                            NameAndAvatarUtils.getInstance().loadAvatar(adapter.context,
                                    message, avatar.getColorIndex(),
                                    new AvatarLoadCallback(this),
                                    message.nickname);
                        }
                        else {
                            // Off-screen or scrolling rows use only the cached or cheap avatar
                            // sources, in the same order as rows with sendState 5 or 6.
                            if (message.index != 0
                                    && !TextUtils.isEmpty(message.extra)) {
                                Bitmap bitmap = ImageCacheManager.getInstance().getBitmapCache()
                                        .getBitmap(message.extra);
                                if (bitmap != null) {
                                    avatar.setImageBitmap(bitmap);
                                }
                                else {
                                    avatar.setImageUrl(message.extra, message.path);
                                }
                            }
                            else if (message.expireTime != 0
                                    && message.expireTime != -1) {
                                BitmapDrawable bitmap = ContactPool
                                        .getInstance().getAvatarCached(
                                                message.expireTime);
                                if (bitmap != null) {
                                    avatar.setImageDrawable(bitmap);
                                }
                                else {
                                    avatar.setImageUrl(null, message.path);
                                }
                            }
                            else if (message.index == 0) {
                                avatar.setImageResource(
                                        R.drawable.default_contact_icon_stranger);
                            }
                            else {
                                avatar.setImageUrl(null, message.path);
                            }
                        }
                    }
                }
            }

            // 1 when message.width is 0; passed as a boolean to both the icon and the summary
            // text.
            int widthZero = message.width == 0 ? 1 : 0;
            int id = CallTextUtil.getCallIconRes(message.sendState,
                    message.type, widthZero != 0, message.count);

            Drawable drawable = adapter.context.getResources().getDrawable(id);
            // Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds
            // form, draws a drawable using the bounds it already has.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            contentView.setCompoundDrawables(drawable, null, null, null);
            String sSumStr = CallTextUtil.getCallEndText(adapter.context,
                    message.type,
                    message.count, message.sendState, widthZero != 0);
            // message.level picks the call type and message.timestamp is the byte count given to
            // formatTraffic.
            String flowLableStr = formatTraffic(adapter.context, message.level, message.timestamp);

            // The traffic part is added when count is positive and formatTraffic returned a
            // string; only when that does not apply do sendState 5, 6 and 7 blank the summary.
            if (message.count > 0 && flowLableStr != null) {
                sSumStr = sSumStr + flowLableStr;
            }
            else if (message.sendState == 5) {
                sSumStr = "";
            }
            else if (message.sendState == 6) {
                sSumStr = "";
            }
            else if (message.sendState == 7) {
                sSumStr = "";
            }

            contentView.setText(sSumStr);

            // The time is shown relative to now, in the short form.
            timeView.setText(DateTimeUtils.formatRelativeDateShort(
                    adapter.context,
                    message.time));
        }

        /**
         * Draws a bare number's row from tempName (the message nickname). Label order: a
         * recognition comment or flag, then a pinned name for mobile numbers, then name plus
         * region, then the plain name. The yellow-page icon and the avatar are set last.
         */
        private void bindPhoneInfo(CallLogAdapter adapter, String sName, String tempName) {
            String sRegion = "";

            PhoneNumUtil.YYPhoneNumberType pnType = PhoneNumUtil.getPhoneNumberType(adapter.context, tempName);
            Pair<String, String> pair = PhoneNumUtil.getCountryCodeAndNumber(adapter.context, tempName);

            // Block state is checked on the formatted number; a blocked number never shows
            // recognition labels, predicted names or flag icons.
            boolean block = CallBlockPrefs.isBlocked(PhoneNumUtil.formatPhoneNumber(CallLogAdapter.this.context,
                    tempName));
            // The badge is added before any span is built, so the spans that use sName.length()
            // also cover the bracketed count.
            if (badgeCount > 0) {
                sName = sName + " (" + badgeCount + ")";
            }

            VelrotoManager velrotoManager = VelrotoManager.getInstance();
            RecognitionTelephone telephone = velrotoManager.getCachedTelephone(tempName);
            String comment = velrotoManager.getTelDesc2(telephone);

            String sFlagType = velrotoManager.normalizeFlagType(telephone);

            String company = telephone == null ? null : telephone.getLogo();

            String sloganImg = velrotoManager.getSloganImg2(telephone);
            boolean hasBasic = velrotoManager.hasBasicInfo(telephone);
            boolean hasFlag = velrotoManager.hasFlagType(telephone);

            // With nothing cached for an unblocked number, an idle list reports a usage event and
            // starts recognition; the callback redraws only if this position is still on screen.
            if (!block && telephone == null) {
                if (adapter.isIdle()) {
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                            "InvokeDianhuaInterfaceCount");
                    velrotoManager.recognizePhoneNumberCallLog2(tempName, new PositionRecognizedCallback(CallLogAdapter.this, position));
                }
            }

            boolean shownName = false;
            if (!block && (!TextUtils.isEmpty(comment) || !TextUtils.isEmpty(sFlagType))) {
                SpannableString spannableString;
                // A flag type wins over the recognition comment when both are present.
                if (sFlagType != null && sFlagType.length() > 0) {
                    spannableString = new SpannableString(sName + "  |  " + sFlagType);
                }
                else {
                    spannableString = new SpannableString(sName + "  |  " + comment);
                }

                // The name part is red with a badge and black without, matching setNameAndCount.
                if (badgeCount > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(0xffff0000),
                            0, sName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else {
                    spannableString.setSpan(new ForegroundColorSpan(0xff000000),
                            0, sName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if ("".equals(sFlagType)) {
                    spannableString.setSpan(new ForegroundColorSpan(0xff888888),
                            sName.length(), spannableString.length() - sFlagType.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(CallLogAdapter.this.context
                                    .getResources().getColor(R.color.coloree3f3f)),
                            spannableString.length() - sFlagType.length(), spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else if ("".equals(sFlagType)) {
                    spannableString.setSpan(new ForegroundColorSpan(0xff888888),
                            sName.length(), spannableString.length() - sFlagType.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(CallLogAdapter.this.context
                                    .getResources().getColor(R.color.color_f0b25f)),
                            spannableString.length() - sFlagType.length(), spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else {
                    spannableString.setSpan(new ForegroundColorSpan(0xff888888),
                            sName.length(), spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The separator "  |  " is five characters and the 13sp span starts at its fifth,
                // so the small text is the last space plus the label: for "Bob" and a label of two
                // characters the string is 10 long and the span covers 7 to 10.
                spannableString.setSpan(new AbsoluteSizeSpan(13, true),
                        sName.length() + 4,
                        spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setNameText(spannableString);
            }
            else {
                // Mobile numbers can show the pinned message.name in colour, or start a name
                // prediction; region text is worked out either way.
                if (pnType == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                    // Shown only when the number is unblocked and has no recognition info; sets
                    // shownName so the fallback below does not overwrite it.
                    if (!block
                            && !TextUtils.isEmpty(message.name) && message
                            .isPinned && !hasBasic && !hasFlag) {
                        String attach = "  |  " + message.name;
                        SpannableString spannableString = new SpannableString(
                                sName + attach);

                        if (badgeCount > 0) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            0xffff0000), 0, sName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            0xff000000), 0, sName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // Grey covers the separator up to where message.name begins; the name
                        // itself gets its own colour.
                        spannableString.setSpan(
                                new ForegroundColorSpan(0xff888888),
                                sName.length(), spannableString.length()
                                        - message.name.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(
                                        CallLogAdapter.this.context.getResources().getColor(
                                                R.color.color56bea0)),
                                spannableString.length()
                                        - message.name.length(), spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(13, true),
                                sName.length() + 4, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        setNameText(spannableString);
                        shownName = true;
                    }
                    else if (!message.isPinned && !hasBasic && !hasFlag && !block) {
                        // bind predicted name here
                        int day = AppPreferences
                                .getGuessNameRemainToday(CallLogAdapter.this.context);
                        int maxLimit = AppPreferences
                                .getOutGoingCallGuessNameLimitPerDay(
                                        CallLogAdapter.this.context, 0);
                        // The daily limit applies only to messages whose width is 0: with width 0,
                        // a stored value of 5 and a limit of 5 the query is skipped, while a
                        // non-zero width always queries.
                        boolean isFirst = message.width == 0;

                        BaseLogger.debug(TAG, "predictedNumToday=" + day);
                        if (!(isFirst && day >= maxLimit)) {
                            try {
                                BaseLogger.debug(TAG, "predict formatPhone = " + tempName);
                                // The first character of tempName is dropped before parsing to a
                                // long; a number that does not parse is caught along with an
                                // unbound service, and no prediction is made.
                                OutletsApi.queryPredictName(
                                        Long.parseLong(tempName.substring(1, tempName.length())),
                                        new PredictNameCallback(this, isFirst, maxLimit,
                                                adapter));

                            } catch (YYServiceUnboundException | NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        // 号码归属地
                        String phoneNumber = String.valueOf(PhoneNumUtil
                                .getNationalNumber(tempName));
                        RegionHelper.RegionInfo regionInfo = RegionHelper.findRegion(adapter.context, phoneNumber);
                        if (regionInfo != null && !TextUtils.isEmpty(regionInfo.city)) {
                            StringBuilder builder = new StringBuilder();

                            builder.append("  |  ");
                            // Province and city are joined unless they are the same: province "A"
                            // and city "B" give "  |  AB", while the same name twice is shown
                            // once.
                            builder.append(regionInfo.city.equals(regionInfo.province) ?
                                    regionInfo.city : regionInfo.province + regionInfo.city);
                            sRegion = builder.toString();
                        } else {
                            sRegion = "";
                        }
                    }
                    catch (Exception ex) {
                        // On any failure sRegion stays empty, so the row falls back to the plain
                        // name.
                        BaseLogger.error(TAG, "queryRegionByPhone error:" + ex.getMessage());
                    }

                }
                else if (pair != null
                        && "+86".equals(pair.first)
                        && PhoneCodeTable.getInstance().getIndex(pair.second) != -1) {
                    String regionName = PhoneCodeTable.getInstance().getRegionName(pair.second);
                    if (regionName != null && !TextUtils.isEmpty(regionName)) {
                        sRegion = "  |  " + regionName;
                    }
                }

                if (!shownName) {
                    // A pinned name with no region shows the bare name; the pinned name is not
                    // added on this path.
                    if (!TextUtils.isEmpty(message.name) && message.isPinned
                            && TextUtils.isEmpty(sRegion)) {
                        SpannableString spannableString = new SpannableString(
                                sName);
                        if (badgeCount > 0) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            0xffff0000), 0, sName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            0xff000000), 0, sName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        setNameText(spannableString);
                    }
                    else {
                        SpannableString spannableString = new SpannableString(
                                sName + sRegion);
                        if (badgeCount > 0) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            0xffff0000), 0, sName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            0xff000000), 0, sName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // The grey 13sp styling is added only when there is region text, since
                        // otherwise no characters follow the name.
                        if (!TextUtils.isEmpty(sRegion)) {
                            spannableString.setSpan(new ForegroundColorSpan(
                                            0xff888888), sName.length(), spannableString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new AbsoluteSizeSpan(13,
                                            true), sName.length() + 4,
                                    spannableString.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        setNameText(spannableString);
                    }
                }
            }

            // The slogan image needs basic info and a company logo too; Volley's image listener
            // puts it into yellowPageIcon and uses transparent both while loading and on error.
            if (hasBasic && !TextUtils.isEmpty(company)
                    && !TextUtils.isEmpty(sloganImg)) {
                ImageCacheManager
                        .getInstance()
                        .getImageLoader()
                        .get(sloganImg,
                                ImageLoader.getImageListener(
                                        yellowPageIcon,
                                        android.R.color.transparent,
                                        android.R.color.transparent));
            }
            else {
                // Cleared so a recycled row does not keep another number's image.
                yellowPageIcon.setImageResource(android.R.color.transparent);
            }

            // 头像优先显示企业logo，其次显示骚扰电话类型图标，再次显示预测头像，否则显示随机色头像

            if (!TextUtils.isEmpty(company)) {
                avatar.setImageUrl(company, (String) null);
            }
            else if (!block && !TextUtils.isEmpty(sFlagType)) {
                // The flag text is matched against three fixed labels, each with its own icon; any
                // other flag text gets the default unknown avatar in the row's colour.
                switch (sFlagType) {
                    case "\u9a9a\u6270\u7535\u8bdd":
                        avatar.setImageResource(R.drawable.icon_calllog_abuse);
                        break;
                    case "\u8bc8\u9a97\u7535\u8bdd":
                        avatar.setImageResource(R.drawable.icon_calllog_cheat);
                        break;
                    case "\u5e7f\u544a\u63a8\u9500":
                        avatar.setImageResource(R.drawable.icon_calllog_advert);
                        break;
                    default:
                        // 显示随机色头像
                        int randomIndex = YYAvatar.getDefaultAvatarRes(
                                YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW,
                                avatar.getColorIndex());
                        avatar.setImageResource(randomIndex);
                        break;
                }

            }
            else {
                // The predicted-name icon is used for an unblocked number with no recognition info
                // and a message.name that is neither empty nor "0".
                if (!block && !hasBasic && !hasFlag
                        && !TextUtils.isEmpty(message.name)
                        && !"0".equals(message.name)) {
                    avatar.setImageResource(
                            R.drawable.icon_stranger_predicted);
                }
                else {
                    // 显示随机色头像
                    int randomIndex = YYAvatar.getDefaultAvatarRes(
                            YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW,
                            avatar.getColorIndex());
                    avatar.setImageResource(randomIndex);
                }
            }
        }

        /**
         * Draws the name from message.summary, which must be non-null as switch on a null String
         * throws; updateViews calls this only for a non-empty summary.
         */
        private void bindSpamLabel(ChatMessageInfo message, String sName) {
            String summary = message.summary;
            SpannableString spannableString = new SpannableString(sName + "  |  " + summary);
            if (badgeCount > 0) {
                spannableString.setSpan(new ForegroundColorSpan(0xffff0000), 0, sName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                spannableString.setSpan(new ForegroundColorSpan(0xff000000), 0, sName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The first two labels colour the separator grey and the label itself with its own
            // colour; the third label and any other text are grey from the end of the name. Each
            // case also sets the avatar.
            switch (summary) {
                case "\u8bc8\u9a97\u7535\u8bdd":
                    spannableString.setSpan(new ForegroundColorSpan(0xff888888), sName.length(),
                            spannableString.length() - summary.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(CallLogAdapter.this.context
                            .getResources().getColor(R.color.coloree3f3f)),
                            spannableString.length() - summary.length(), spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    avatar.setImageResource(R.drawable.icon_calllog_cheat);
                    break;
                case "\u9a9a\u6270\u7535\u8bdd":
                    spannableString.setSpan(new ForegroundColorSpan(0xff888888), sName.length(),
                            spannableString.length() - summary.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(CallLogAdapter.this.context
                            .getResources().getColor(R.color.color_f0b25f)),
                            spannableString.length() - summary.length(), spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    avatar.setImageResource(R.drawable.icon_calllog_abuse);
                    break;
                case "\u5e7f\u544a\u63a8\u9500":
                    spannableString.setSpan(new ForegroundColorSpan(0xff888888), sName.length(),
                            spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    avatar.setImageResource(R.drawable.icon_calllog_advert);
                    break;
                default:
                    spannableString.setSpan(new ForegroundColorSpan(0xff888888), sName.length(),
                            spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 显示随机色头像
                    int randomIndex = YYAvatar.getDefaultAvatarRes(
                            YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW,
                            avatar.getColorIndex());
                    avatar.setImageResource(randomIndex);
                    break;
            }

            spannableString.setSpan(new AbsoluteSizeSpan(13, true),
                    sName.length() + 4,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setNameText(spannableString);
        }

        /**
         * Removes any compound drawable so a VIP flag from an earlier binding of this recycled row
         * does not stay on a number label.
         */
        private void setNameText(SpannableString name) {
            if (nameView != null) {
                nameView.setText(name);
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        /**
         * For "Alice" with cnt 3 shows "Alice (3)" in red; cnt 0 shows "Alice" in black. The VIP
         * icon is set as the right drawable, or all drawables are cleared.
         */
        void setNameAndCount(String name, int cnt, boolean isVip) {
            if (nameView != null) {
                if (cnt > 0) {
                    nameView.setText(name + " (" + cnt + ")");
                    nameView.setTextColor(0xffff0000);
                }
                else {
                    nameView.setText(name);
                    nameView.setTextColor(0xff000000);
                }
                if (isVip) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
                }
                else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        private void requestPhoneInfo(Context context, int index) {
            // Does nothing while the service is unbound; the bound check comes first, and the pull
            // may still throw the unbound exception, which is printed.
            if (ServiceStatus.isBound()) {
                ArrayList<Integer> uids = new ArrayList<>();
                uids.add(index);
                try {
                    // A list holding this one uid is pulled, and ContactNameCallback gets the
                    // holder and the index.
                    UserInfoPuller.getInstance(context).pullUserInfo(uids,
                            new ContactNameCallback(this, index));
                }
                catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the adapter weakly so a slow recognition does not keep the adapter and its Context
     * alive after the list is gone.
     */
    private static class NumberRecognizedCallback implements OnRecognitionCallback {
        WeakReference<CallLogAdapter> adapterRef;

        public NumberRecognizedCallback(CallLogAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onRecognized(RecognitionTelephone telephone) {
            CallLogAdapter adapter = adapterRef.get();

            // A null result, a collected adapter or a scrolling list skips the redraw; a redraw
            // redoes every visible row, not one position.
            if (adapter != null && telephone != null) {
                if (adapter.isIdle()) {
                    try {
                        // Exceptions from the redraw are caught and printed so they do not escape
                        // into the caller of onRecognized.
                        adapter.notifyDataSetChanged();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Started by bindPhoneInfo for one row; keeps that row's position so it redraws only if the
     * row is still in view.
     */
    static class PositionRecognizedCallback implements OnRecognitionCallback {
        WeakReference<CallLogAdapter> adapterRef;
        int position;

        public PositionRecognizedCallback(CallLogAdapter adapter, int position) {
            this.adapterRef = new WeakReference<>(adapter);
            this.position = position;
        }

        @Override
        public void onRecognized(RecognitionTelephone telephone) {
            // && binds tighter than ||, so this returns for a null result, or for one with an
            // empty name and a null flag; an empty name with a flag goes on.
            if (telephone == null || TextUtils.isEmpty(telephone.getName()) && telephone.getFlag() == null)
                return;

            // Usage events are reported before the adapter is checked, so they are counted even
            // when the list is gone.
            if (VelrotoManager.getInstance().hasBasicInfo(telephone))
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "DianhuaCallbackYellowPageCount");

            if (VelrotoManager.getInstance().hasFlagType(telephone))
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                        "DianhuaCallbackMarkNumCount");

            CallLogAdapter adapter = adapterRef.get();

            if (adapter != null) {
                // Needs an idle list and the stored position inside the visible range; otherwise
                // the result waits in the cache for the next redraw.
                if (adapter.isIdle() && adapter.isVisible2(position)) {
                    // Posted to the main-looper handler so the redraw runs on the UI thread
                    // whatever thread delivered the result.
                    adapter.handler.post(new NotifyDataSetRunnable(this, adapter));
                }
            }
        }
    }


}

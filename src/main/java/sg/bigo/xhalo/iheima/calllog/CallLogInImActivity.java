package sg.bigo.xhalo.iheima.calllog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.dialog.FriendDetailDialog;
import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.listview.SwipeDeleteAdapter;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.follows.FollowRelation;
import sg.bigo.drarimex.iheima.follows.RelationManager;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.stat.RecordInfo;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;
import sg.bigo.drarimex.sdk.service.NotifyUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Call log screen shown inside IM. It listens to CallLogManager for loads and refresh requests,
 * shows records in a swipe-to-delete list, and on a tap checks frozen state and follow relation
 * before opening a dialog.
 */
public class CallLogInImActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener, CallLogManager.CallLogListener {
    /**
     * The tag takes the name of CallLogActivity, not of this class, so log lines from here are
     * filed under that name.
     */
    static final String TAG = CallLogActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    ListView listView;
    private View loadingView;
    private TextView emptyView;
    private Button clearButton = null;
    private boolean isBusy = false;
    boolean isEditMode = false;
    CallLogAdapter adapter;
    Context context;
    List<RecordInfo> callLogs;
    private Dialog dialog;
    private boolean isDialogShowing = false;
    boolean isScrolling = false;
    private PopupWindow popupWindow = null;
    /**
     * Keyed by the same record field (count) that handleItemClick uses for lookup. A missing entry
     * means no frozen check applies.
     */
    Map<Integer, FrozenInfo> frozenInfos = new HashMap<Integer, FrozenInfo>();
    private Runnable refreshTask = new CallLogInImClearCallLogRunnable(this);
    private Runnable notifyTask = new CallLogInImSelectionRunnable(this);

    /**
     * Clearing read state, the notification and the chat unread mark runs after super.onDestroy on
     * every exit, so leaving the screen counts as having seen the log.
     */
    @Override
    protected void onDestroy() {
        CallLogManager.getInstance().removeListener(this);
        super.onDestroy();
        CallRecordUtils.markAllRead(this);
        NotifyUtil.cancelNotification(this, 21002);
        UnreadOutlet.removeChatUnread(this, 20006L, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_fragment_calllog_inim);

        topbar = (MutilWidgetRightTopbar)findViewById(R.id.topbar_calllog);
        topbar.setTitle(R.string.xhalo_call_log_item_title);
        addClearButton(LayoutInflater.from(this));
        loadingView = findViewById(R.id.pg_loading);
		loadingView.setVisibility(View.GONE);

        context = this;
        listView = (ListView)findViewById(R.id.listView_calllog);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        emptyView = (TextView) findViewById(R.id.tv_call_log_empty_tips);

        adapter = new ImCallLogAdapter(this);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CallLogInImScrollListener(this));
        adapter.setOnItemClickListener((OnItemClickListener)this);
        adapter.setOnItemLongClickListener((OnItemLongClickListener)this);

        // Register before the loading check, so a load that finishes between the check and the
        // reload still reaches onCallLogLoaded.
        CallLogManager.getInstance().addListener(this);

        // While the manager is still loading, the list would be empty or stale. Restart the load
        // and show the spinner until the callback hides it.
        if (CallLogManager.getInstance().isLoading()) {
        	CallLogManager.getInstance().reload();
        	loadingView.setVisibility(View.VISIBLE);
        } else {
        	refreshList();
        }
    }

    /**
     * Posts to the daemon handler, so refreshTask runs off the UI thread.
     */
    public void scheduleRefresh() {
        ThreadHandlers.getDaemonHandler().post(refreshTask);
    }

    /**
     * Runs on the UI thread. A null or empty record list shows the empty tip, and the adapter
     * still gets the call and copies nothing.
     */
    private void refreshList() {
        callLogs = CallLogManager.getInstance().getRecords();
		if (callLogs == null || callLogs.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		adapter.setCallLogs(callLogs);
		// Removing before posting keeps only one notifyTask pending, so bursts of refreshes within
		// 100 ms trigger a single follow-up.
		uiHandler.removeCallbacks(notifyTask);
	    uiHandler.postDelayed(notifyTask, 100);
    }

    /**
     * True only when the list shows this activity's adapter, either directly or wrapped, as it is
     * when header or footer views are added.
     */
    final boolean isAdapterCurrent() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter)adapter).getWrappedAdapter();
        }
        return adapter == this.adapter;
    }

    private void addClearButton(LayoutInflater inflater) {
    	clearButton = (Button) inflater.inflate(R.layout.xhalo_topbar_right_clear_calllog, null);
		topbar.addRightView(clearButton, true);
        clearButton.setOnClickListener(this);
		clearButton.setVisibility((View.VISIBLE));
    }

    /**
     * A null record (position out of range) is ignored. A frozen entry marked forbidden stops the
     * flow before the relation fetch.
     */
    private void handleItemClick(RecordInfo record) {
        if (record != null) {
            MessageTypeResolver message = (MessageTypeResolver)record.payload;
            // The uid comes from the low 32 bits of updateTime, not from count. Count is only the
            // frozen-info key here.
            int uid = ChatUtils.getLowInt(message.updateTime);
            FrozenInfo frozenInfo = frozenInfos.get(message.count);
            if (frozenInfo != null && frozenInfo.isForbidden()) {
                showSingleButtonDialog(0, R.string.xhalo_frozen_call_log_forbidden,R.string.xhalo_tips_gotit,true,null);
                return;
            }
            RelationManager.getInstance().fetchRelation(this, uid, new CallLogInImCallback(this));
        }
    }

    /**
     * A null relation shows nothing. Type 2 or 0 asks the user to follow. Type 1 gets the
     * single-button variant. Type 3 opens the friend detail. Any other type is ignored.
     */
    public void showFollowDialog(FollowRelation relation) {
        if (relation != null) {
            if (relation.getRelationType() == 2 ||
                    relation.getRelationType() == 0) {
                showTwoButtonDialog(0, R.string.xhalo_hint_call_log_no_follow,
                        R.string.xhalo_hint_call_log_no_follow_positive_btn,
                        R.string.xhalo_hint_call_log_no_follow_negative_btn,
                        true,
                        new CallLogInImDialogClickListener(this, relation));
            } else if (relation.getRelationType() == 1) {
                showSingleButtonDialog(0, R.string.xhalo_hint_call_log_no_be_follow,
                        R.string.xhalo_hint_call_log_no_be_follow_positive_btn,
                        true,
                        new CallLogInImBeFollowDialogClickListener(this, relation));
            } else if (relation.getRelationType() == 3) {
                // Dismiss any earlier dialog so that only one detail dialog is tracked and shown.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new FriendDetailDialog(context,relation.uid);
                // show() can throw, for example when the window is no longer valid. The field is
                // then cleared so no dead dialog is later dismissed.
                try {
                    dialog.show();
                } catch (Exception e) {
                    dialog = null;
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Clicks from any other AdapterView are ignored, so the position always indexes this
        // adapter.
        if (l == listView) {
            handleItemClick((RecordInfo)adapter.getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onCallLogLoaded(List<RecordInfo> records) {
        loadingView.setVisibility(View.GONE);
		refreshList();
    }

    @Override
    public void onCallLogNeedRefresh(int topPosition) {
        LevelLogUtil.debug("calllog", "onCallLogNeedRefresh ");
        loadingView.setVisibility(View.GONE);
        refreshList();
        // The scroll is posted to the list so it runs after the refreshed data has been laid out.
        // Scrolling before that could target stale rows.
        listView.post(new CallLogInImScrollToRunnable(this, topPosition));
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
        	showConfirmDialog(R.string.xhalo_call_log_delete_title,
        			R.string.xhalo_call_log_delete_content,
        			R.string.xhalo_ok,
        			R.string.xhalo_cancel,
					new CallLogInImCancelClickListener(this));
        }
    }

    /**
     * If the service is unbound, nothing is deleted and the callback never fires.
     */
    final void queryFrozenInfos(int[] uids) {
        try {
            UserServiceOutlets.getFrozenSts(uids, new CallLogInImFrozenInfoListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Closes the message dialog (and the popup, when one is open) of this screen. */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        hideCommonAlert();
    }

    /**
     * Base adapter with swipe-to-delete. Avatar reloads are deferred by scrollDelay ms and happen
     * only while the list is idle (select mode), so scrolling is not slowed by image loads.
     */
    public static class CallLogAdapter extends SwipeDeleteAdapter implements ContactPhotoCache.PhotoListener {
        /**
         * Holds an OnScrollListener scroll state. Only SCROLL_STATE_IDLE (0) counts as select
         * mode.
         */
        private int selectMode = 0; // 0 select, 1, 2 scroll, default - select
        private int scrollDelay = 400;
        private List<RecordInfo> items = new ArrayList<RecordInfo>();
        private Handler handler = new Handler(Looper.getMainLooper());;
        public volatile boolean isActive = false;
        Context context;
        ListView listView;

        private Runnable deferredUpdate = new CallLogInImRefreshRunnable(this);

        public CallLogAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not show
         * until the next call.
         */
        public void setCallLogs(List<RecordInfo> logs) {
            items.clear();
            if (logs != null) {
                items.addAll(logs);
            }
            LevelLogUtil.debug("calllog", "insertRecordFirst setCallLogs " + SystemClock.uptimeMillis());
            notifyDataSetChanged();
        }

        public void onEmptyList() {}

        public List<RecordInfo> getCallLogs() {
            return items;
        }

        public void setListView(ListView listView) {
            this.listView = listView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (position >= 0 && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across inserts or deletes.
            return position;
        }

        class ViewHolder {
            public YYAvatar avatar;
            public TextView nameView;
            public TextView contentView;
            public TextView timeView;
            public MessageTypeResolver callLog;
            public int position;
            public ImageView detailIcon;
            private int iconSize = 15;
            public int type;

            public void bindViews(View view) {
                avatar = (YYAvatar) view.findViewById(R.id.iv_avatar);
                nameView = (TextView) view.findViewById(R.id.tv_name);
                contentView = (TextView) view.findViewById(R.id.tv_content);
                timeView = (TextView) view.findViewById(R.id.tv_event_time);

                detailIcon = (ImageView) view.findViewById(R.id.iv_call_log_detail);
            }
            /**
             * Returns null unless subType is 2 or 3. Values above 1 MB are shown in MB, otherwise
             * in KB, both rounded up to 2 decimals. Example: 1,572,864 gives 1.5MB, 1,536 gives
             * 1.5KB.
             */
            private String formatTraffic(Context context, int subType, long traffic) {
                String formatTraffic = null;
                if (subType == 2 || subType == 3) {
                    formatTraffic = "  " + context.getResources().getString(R.string.xhalo_network_traffic);
                    BigDecimal report = new BigDecimal(traffic);
                    BigDecimal rate = new BigDecimal(1024 * 1024);
                    BigDecimal rate1 = new BigDecimal(1024);

                    float value = report.divide(rate, 2, BigDecimal.ROUND_UP).floatValue();

                    if (value > 1) {
                        formatTraffic = formatTraffic + value + "MB";
                    } else {
                        value = report.divide(rate1, 2, BigDecimal.ROUND_UP).floatValue();
                        formatTraffic = formatTraffic + value + "KB";
                    }
                }

                return formatTraffic;
            }

            /**
             * The passed type (shown as a red count) is kept only when status is 6. Otherwise it
             * is reset to 0 and the name is drawn plain.
             */
            public void bind(CallLogAdapter owner, MessageTypeResolver callLog, int type, int position) {
                if (callLog.status == 6) {
                    this.type = type;
                } else {
                    this.type = 0;
                }

                this.callLog = callLog;
                this.position = position;
                updateViews(owner);
            }

            public void updateViews(CallLogAdapter owner) {
                if (avatar != null) {
                    avatar.setColorIndex(this.position);
                }

                String displayName = NameAndAvatarUtils.getDisplayName(owner.context, this.callLog);
                String nickNameSuffix = NameAndAvatarUtils.getNickSuffix(owner.context, this.callLog);
                boolean isVip = false;

                if (callLog.count != 0) {
                    ContactInfoStruct info = ContactInfoHelper.getInstance().getContactAsync(callLog.count, new CallLogInImVipCallback(this), String.valueOf(callLog.count));
                    if (info != null) {
                        isVip = info.isVipNow();
                    }
                }

                // A name that still reads as the no-name placeholder for msgType 2 triggers a
                // server pull for that uid. This runs on every bind until the name resolves.
                if (callLog.updateTime != 0 && callLog.msgType == 2 && owner.context.getString(R.string.xhalo_no_name).equalsIgnoreCase(displayName)) {
                    removeFromServer(owner.context, callLog.count);
                }

                displayName = displayName + nickNameSuffix;

                // Both ids zero marks a bare phone-number entry. It gets a region suffix and the
                // stranger icon instead of the avatar logic below.
                if (callLog.count == 0 && callLog.seqId == 0) {
                	bindNameAndRegion(owner,displayName,callLog.title);
                } else {
                    setNameWithCount(displayName, this.type, isVip);

                    // A full avatar load is made only for rows in the visible range while idle.
                    // Other rows fall back to cached or URL images.
                    boolean isCurrentVisible = owner.isSelectMode() && owner.isInVisibleRange(this.position);

                    if (isCurrentVisible) {
                        NameAndAvatarUtils.getInstance().loadAvatar(owner.context, callLog, avatar.getColorIndex(), new CallLogInImAvatarCallback(this), callLog.title);
                    } else if (callLog.count != 0 && !TextUtils.isEmpty(callLog.imageUrl)) {
                        avatar.setAvatarUrlWithGender(callLog.imageUrl, this.callLog.extra);
                    } else if (callLog.seqId != 0 && callLog.seqId != -1) {
                        BitmapDrawable cachedAvatar = ContactPool.getInstance().loadDefaultAvatar(callLog.seqId);
                        if (cachedAvatar != null) {
                            avatar.setImageDrawable(cachedAvatar);
                        } else {
                            avatar.setAvatarUrlWithGender((String)null, this.callLog.extra);
                        }
                    } else if (callLog.count == 0) {
                        avatar.setImageResource(R.drawable.xhalo_default_contact_icon_stranger_circle);
                    } else {
                        avatar.setAvatarUrlWithGender((String)null, this.callLog.extra);
                    }
                }
                // A height of 0 marks an incoming call.
                boolean isInCome = this.callLog.height == 0;
                int iconId = CallUiUtil.getCallIconRes(this.callLog.msgType, this.callLog.status,isInCome,this.callLog.chatType);

                Drawable drawable = owner.context.getResources().getDrawable(iconId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                contentView.setCompoundDrawables(drawable, null, null, null);
                String reason = CallUiUtil.getCallEndReason(owner.context, this.callLog.status, this.callLog.chatType,this.callLog.msgType,isInCome);
                // The timestamp field holds the byte count passed as traffic. It is appended only
                // for chatType > 0.
                String formatTraffic = formatTraffic(owner.context, this.callLog.subType, this.callLog.timestamp);
                if (this.callLog.chatType > 0 && formatTraffic != null) {
                    reason += formatTraffic;
                }

                contentView.setText(reason);
                timeView.setText(TimeFormatUtils.formatRelativeDay(owner.context, this.callLog.createTime));
            }

			private void bindNameAndRegion(CallLogAdapter owner,String displayName,String title) {
				String region = "";
				// A region lookup is made only for mobile numbers. Any failure leaves the region
				// empty, and the plain name is shown.
				if (PhoneNumUtil.getPhoneType(owner.context, title) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
					try {
						String prefix = String.valueOf(PhoneNumUtil.parseNumber(title));
						RegionHelper.RegionInfo regionInfo = RegionHelper.queryRegion(owner.context, prefix);
						if (regionInfo != null) {
							if (!TextUtils.isEmpty(regionInfo.city)) {
								region = "  |  " + regionInfo.city + regionInfo.operator;
							}
						}
					} catch (Exception e) {
						LevelLogUtil.error(TAG,"queryRegionByPhone error:" + e.getMessage());
					}
				}

				SpannableString ss = new SpannableString(displayName + region);
				ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				if (!TextUtils.isEmpty(region)) {
					ss.setSpan(new ForegroundColorSpan(Color.GRAY), displayName.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The smaller size starts 4 chars after the name, which skips the "  |  "
					// separator's leading characters so they keep the normal size.
					ss.setSpan(new AbsoluteSizeSpan(13, true), displayName.length() + 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				setNameText(ss);
				avatar.setImageResource(R.drawable.xhalo_default_contact_icon_stranger_circle);
			}

			private void setNameText(SpannableString ss) {
				if (nameView != null) {
					nameView.setText(ss);
					nameView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
					nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}
            
            void setNameWithCount(String displayName, int type, boolean isVip) {
                if (nameView != null) {
                    int colorId;
                    if (type > 0) {
                        nameView.setText((displayName + " (" + type) + ")");
                        colorId = Color.RED;
                        nameView.setTextColor(colorId);
                    } else {
                        nameView.setText(displayName);
                        colorId = Color.BLACK;
                        nameView.setTextColor(colorId);
                    }

                    nameView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
                    if (isVip) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.xhalo_ico_vip_flag_2, 0);
                    } else {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }


            private void removeFromServer(Context context, int uid) {
                if (YYGlobals.isBound()) {
                    ArrayList<Integer> uids = new ArrayList<Integer>();
                    uids.add(uid);
                    try {
                        UserInfoPuller.getInstance(context).pullUsers(uids, new CallLogInImNameCallback(this, uid));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public boolean isSwipeEnabled(int position) {
            return true;
        }

        @Override
        public View createSwipeButton(Context context, int position, View contentHolder, ViewGroup parent) {
            Button button = (Button) contentHolder;
            if (button == null) {
                button = (Button) LayoutInflater.from(context).inflate(R.layout.xhalo_layout_right_delete, parent, false);
            }
            button.setOnClickListener(new CallLogInImItemClickListener(this,position));
            return button;
        }

        @Override
        public View createItemView(Context context, int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;

            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.xhalo_item_calllog, parent, false);
                holder = new ViewHolder();
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            RecordInfo logItem = items.get(position);
            holder.bind(this, (MessageTypeResolver) logItem.payload, logItem.type, position);
            // item's button
            holder.detailIcon.setTag(logItem);
            holder.detailIcon.setOnClickListener(new CallLogInImOpenChatClickListener(this));
            holder.avatar.setTag(logItem.payload);
            return view;
        }

        /**
         * Deletes the stored call logs before changing the list. Out-of-range indices do nothing.
         * The swipe state is reset so no row stays opened on the wrong item.
         */
        public void deleteItem(int deleteElement) {
            if (items != null && deleteElement >= 0 && deleteElement < items.size()) {
                MessageTypeResolver callLog = (MessageTypeResolver) items.get(deleteElement).payload;
                CallRecordUtils.deleteCallLogs(context,callLog.updateTime, callLog.title);

                items.remove(deleteElement);
                if (items != null && items.size() == 0) {//if empty And onEmptyList
                    this.onEmptyList();
                }
                resetSwipeState();
                this.notifyDataSetChanged();
            }
        }

        public boolean isSelectMode() {
            return selectMode == OnScrollListener.SCROLL_STATE_IDLE;
        }

        private int firstVisible = 0;
        private int lastVisible = 0;

        public int getFirstVisible() {
            return firstVisible;
        }

        public int getLastVisible() {
            // A last index of 0 or less (not set yet) is treated as "through the end of the list",
            // so every row counts as visible before the first scroll report.
            if (lastVisible <= 0) {
                if (getCount() == 0) {
                    return lastVisible;
                }
                lastVisible = getCount() - 1;
            }
            return lastVisible;
        }

        public void setVisibleRange(int first, int last) {
            firstVisible = first;
            lastVisible = last;
        }

        public boolean isInVisibleRange(int position) {
            return position >= getFirstVisible() && position <= getLastVisible();
        }

        /**
         * Photo arrivals are merged into one deferred refresh, and only while idle. During a
         * scroll the update is dropped, and it is rescheduled by setSelectMode on returning to
         * idle.
         */
        @Override
        public void onPhotoLoaded(long contactId, BitmapDrawable photo) {
            if (this.isSelectMode()) {
                handler.removeCallbacks(deferredUpdate);
                handler.postDelayed(deferredUpdate, scrollDelay);
            }
        }

        /**
         * Entering idle schedules a deferred refresh. Any other state cancels a pending one.
         */
        public void setSelectMode(int mode) {
            selectMode = mode;
            if (this.isSelectMode()) {
                handler.removeCallbacks(deferredUpdate);
                handler.postDelayed(deferredUpdate, scrollDelay);
            } else {
                handler.removeCallbacks(deferredUpdate);
            }
        }

        public void scheduleUpdateIfSelectMode() {
            if (this.isSelectMode()) {
                handler.removeCallbacks(deferredUpdate);
                handler.postDelayed(deferredUpdate, scrollDelay);
            }
        }
    }

    public class ImCallLogAdapter extends CallLogAdapter {

        public ImCallLogAdapter(Context context) {
            super(context);
        }
    }
}

/*
 * Feeds a channel's side list, where the mic queue rows come first and the audience rows follow in
 * one flat sequence. Callers load data through setMicList and addAudienceList, neither of which
 * calls notifyDataSetChanged, so the caller must refresh the list afterwards. getAudience turns a
 * flat list position into an entry from either source, and bindItem uses it to set up the shared
 * row layout for a header, queue or audience row. The mic-control state comes from ChannelInfo and
 * is drawn on the remembered header holder. The countdown set by updateTopMicTime appears on the
 * row at position 1.
 */
package com.yy.mobile.ui.channel.adapter;

import android.graphics.Color;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.channel.AudienceFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.audience.AudienceItem;
import com.garvato.core.channel.micinfo.MicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道右侧列表adapter: 前面是麦序列表，后面是用户列表
 */
public class AudienceAdapter extends ViewHolderAdapter{
    /**
     * Holder most recently bound to the uid -1 header row, kept so a later mic-state change can
     * repaint that row without a full rebind.
     */
    private AudienceViewHolder micHolder;

    /** 麦序列表 */
    private List<MicInfo> micList = new ArrayList<MicInfo>();
    /** 观众列表，key = uid */
    private LongSparseArray<AudienceItem> audienceMap = new LongSparseArray<AudienceItem>();
    /**
     * Display order of audience uids; each uid appears once and keeps the slot of its first
     * insertion, while audienceMap holds the current item for it.
     */
    private ArrayList<Long> audienceIds = new ArrayList<Long>();

    /**
     * Latest countdown value; bindItem reads it, so a rebind of the position 1 row shows the
     * current number.
     */
    private int countdown;

    AudienceFragment fragment;
    /**
     * Defaults to no until setChannelInfo picks a state, which the constructor does first.
     */
    private State micState = State.no;
    public static enum State {
        disableMic,//禁麦
        disableVisitorMic,//禁止游客抢麦
        adminCtrlMic,//管理员控麦
        no
    };

    public AudienceAdapter(AudienceFragment fragment) {
        super();
        this.fragment = fragment;

        // micHolder is still null at this point, so this call only records micState and draws
        // nothing.
        setChannelInfo(CoreManager.getChannelCore().getChannelInfo());
    }

    /**
     * Storing the state first lets a later bind of the header row repaint it through bindItem,
     * even when no holder can be updated right now.
     */
    private void setMicState(State state) {
        this.micState = state;

        updateMicStateView(state);
    }

    private void updateMicStateView(State state) {
        // Without a remembered header holder of view type 0, or with an empty mic list, there is
        // no header row to paint, so only the stored state applies.
        if (micHolder==null || micHolder.viewType!=0 || micList.size()==0) {
            return;
        }

        micHolder.micStateView.setVisibility(View.VISIBLE);

        switch (state) {
            case disableMic:
                micHolder.micStateView.setText("禁麦");
                break;
            case disableVisitorMic:
                micHolder.micStateView.setText("禁止游客抢麦");
                break;
            case adminCtrlMic:
                micHolder.micStateView.setText("管理员控麦");
                break;
            default:micHolder.micStateView.setVisibility(View.GONE);break;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the audience entries, as getAudience does.
        return getAudience(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return inflateItemView(viewGroup, type);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        bindItem((AudienceViewHolder) holder, position);
    }

    /**
     * Scans the flat sequence, mic entries first, and stops at the first matching uid, so when a
     * uid is in both lists only the mic entry is marked.
     */
    public void setSubscribed(long uid) {
        LiveChannelLog.v(this, "updateSubscribe uid:" + uid);

        // Null entries come from positions past audienceIds and are skipped.
        for (int i=0; i < getCount(); i++) {
            AudienceItem item = getAudience(i);
            if (item == null) {
                continue;
            }
            if (item.uid == uid) {
                item.subscribed = true;
                break;
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Mirrors setSubscribed: only the first entry with the uid, in flat order, is cleared before
     * the refresh.
     */
    public void setUnsubscribed(long uid) {
        LiveChannelLog.v(this, "updateSubscribe uid:" + uid);

        for (int i=0; i < getCount(); i++) {
            AudienceItem item = getAudience(i);
            if (item == null) {
                continue;
            }
            if (item.uid == uid) {
                item.subscribed = false;
                break;
            }
        }

        this.notifyDataSetChanged();
    }

	/**
	 * Applies a uid-to-flag map to both lists at once; uids not found are ignored, and null keys
	 * or null flags are skipped in the audience pass.
	 */
	public void updateAttentionState(Map<Long, Boolean> states) {

		for (Long uid : states.keySet()) {
			Boolean ifSubscribe = states.get(uid);
			if (ifSubscribe != null && uid != null) {
				AudienceItem item = audienceMap.get(uid);
				if (item != null) {
					item.subscribed = ifSubscribe;
                }
            }
        }

        // The mic pass is needed because mic entries are separate objects from audienceMap
        // entries; only uids present as keys in the map are changed.
        for (int i=0; i<micList.size(); i++) {
            AudienceItem item = micList.get(i);
            if (item == null) {
                continue;
            }
            if (states.containsKey(item.uid)) {
                item.subscribed = states.get(item.uid);
            }
        }

        this.notifyDataSetChanged();
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        if (channelInfo == null) return;

        // The checks run in priority order, so a channel with mic disabled shows only that state
        // even if guest limits or mic control also apply.
        if (channelInfo.isDisableMic) {//禁麦
            setMicState(State.disableMic);
        }else if (channelInfo.isGuestLimited && !(channelInfo.guestJoinMaixu) && ChannelLoginUserPowerInfo.isChannelGuest(channelInfo.topSid, channelInfo.subSid)) {
            setMicState(State.disableVisitorMic);
        } else if (channelInfo.isControlMic) {//开启控麦
            setMicState(State.adminCtrlMic);
        } else {
            setMicState(State.no);
        }
    }

    public void setMicList(List<MicInfo> micList2) {
        // A null or empty list returns early and leaves the current mic entries in place, so this
        // call cannot empty the queue.
        if (micList2 == null || micList2.size() == 0) return;

        micList.clear();
        micList.addAll(micList2);
    }

    /**
     * Linear scan over the mic entries, including any header entries, comparing uid; returns false
     * for an empty list.
     */
    public Boolean isOnMic(long uid) {
        Boolean ret = false;
        if (micList==null || micList.size()==0) {
            return false;
        }
        for (MicInfo info : micList) {
            if (info.uid == uid) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Hands out the adapter's own list, so changes the caller makes to it change what getCount and
     * getAudience see.
     */
    public List<MicInfo> getMicList() {
        return micList;
    }

    /**
     * A uid already present replaces its item in audienceMap but keeps its earlier slot in
     * audienceIds.
     */
    public void addAudienceList(List<AudienceItem> audiences) {
        if (audiences == null || audiences.size() == 0) return;

        for (AudienceItem item : audiences) {
            // Each incoming item starts with its menu collapsed, even if it replaces an entry
            // whose menu was open.
            item.showMenu = false;
            audienceMap.put(item.uid, item);

            // contains is a linear scan, so adding n new uids costs about n squared comparisons in
            // total.
            if (!audienceIds.contains(item.uid)) {
                audienceIds.add(item.uid);
            }
        }
    }

    /**
     * Only audience data is cleared; the mic list and micState stay as they were.
     */
    public void clearData() {
        audienceMap.clear();
        audienceIds.clear();
    }

    @Override
    public int getCount() {
        // The count adds audienceMap.size() rather than audienceIds.size(). The two stay equal
        // only while addAudienceList and clearData are the only writers, because each put of a
        // new uid also appends that uid to audienceIds exactly once.
        return micList.size() + audienceMap.size();
    }

    /**
     * Positions below micList.size() index the mic list; the rest are shifted down into
     * audienceIds. With 3 mic entries, index 5 becomes 2 and returns
     * audienceMap.get(audienceIds.get(2)).
     */
    public AudienceItem getAudience(int index) {
        if (index < micList.size()) {
            return micList.get(index);
        } else {
            index = index - micList.size();

            if (index < audienceIds.size()) {
                return audienceMap.get(audienceIds.get(index));
            }

            // A position past both lists gives null, so callers such as the subscribe loops must
            // check for it.
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses uid as the row id, and 0 for a position with no entry.
        return getAudience(position) != null ? getAudience(position).uid : 0;
    }

    /**
     * Caches every sub-view of layout_audience_item; all row kinds share this layout and bindItem
     * shows or hides parts of it.
     */
    public class AudienceViewHolder extends BaseViewHolder{
        public int viewType;

        public CircleImageView portrait;
        public ImageView nobleView;//贵族
        public ImageView guardianView;//守护
        public TextView nickName;
        public TextView markTitle;
        public TextView titleCount;
        public View normalItem;
        public View titleDivider;//分割线

        public LinearLayout menuLayout;
        public TextView micStateView;//禁麦，开启控麦等
        public TextView clockView;//倒计时
        public ImageView micIcon;

        public AudienceViewHolder(View view) {
            super(view);

            portrait = (CircleImageView) view.findViewById(R.id.iv_portrait);
            nobleView = (ImageView) view.findViewById(R.id.iv_noble);
            guardianView = (ImageView) view.findViewById(R.id.iv_guardian);
            nickName = (TextView) view.findViewById(R.id.tv_nick_name);
            markTitle = (TextView) view.findViewById(R.id.tv_title_mark);
            titleCount = (TextView) view.findViewById(R.id.tv_title_count);
            normalItem = view.findViewById(R.id.list_item_normal);
            titleDivider = view.findViewById(R.id.tv_title_count_divier);

            menuLayout = (LinearLayout) view.findViewById(R.id.itemlayout_menu);
            micStateView = (TextView) view.findViewById(R.id.tv_mic_state);
            clockView = (TextView) view.findViewById(R.id.tv_clock);
            micIcon = (ImageView) view.findViewById(R.id.iv_icon_mic);
        }
    }

    /**
     * Picks one of four row looks: mic header (uid -1), second header (uid -2), queue entry (any
     * other MicInfo), or audience member. It then sets the menu, portrait, name and badges shared
     * by all kinds.
     */
    public void bindItem(AudienceViewHolder vh, int position) {
        AudienceItem item = getAudience(position);
        boolean jumpMakeView = false;
        if (item instanceof MicInfo) {
            MicInfo micInfo = (MicInfo)item;
            // The uid -1 entry is a title row that shows item.name as its text and carries the
            // mic-state label.
            if (item.uid == -1) {
                jumpMakeView = true;

                vh.markTitle.setVisibility(View.GONE);
                vh.normalItem.setVisibility(View.GONE);

                vh.titleDivider.setVisibility(View.GONE);
                vh.titleCount.setVisibility(View.VISIBLE);
                vh.titleCount.setText(item.name);

                vh.micStateView.setVisibility(View.VISIBLE);

                vh.micIcon.setVisibility(View.GONE);
                vh.clockView.setVisibility(View.GONE);

                // Remembering the holder here and then repainting lets later setMicState calls
                // update this header without a rebind.
                micHolder = vh;//记录下此holder
                updateMicStateView(micState);
            }
            else if(item.uid == -2){
                jumpMakeView = true;

                vh.markTitle.setVisibility(View.GONE);
                vh.normalItem.setVisibility(View.GONE);

                vh.titleDivider.setVisibility(View.VISIBLE);
                vh.titleCount.setVisibility(View.VISIBLE);
                vh.titleCount.setText(item.name);

                vh.micStateView.setVisibility(View.GONE);

                vh.clockView.setVisibility(View.GONE);
            }

            // Real queue entries show the list position as their number; with one header at
            // position 0, the first queued user shows 1.
            if (!jumpMakeView) {
                vh.markTitle.setVisibility(View.VISIBLE);
                vh.normalItem.setVisibility(View.VISIBLE);
                vh.titleCount.setVisibility(View.GONE);

                vh.titleDivider.setVisibility(View.GONE);

                vh.markTitle.setText(String.valueOf(position));
                vh.micStateView.setVisibility(View.GONE);

                if (micInfo.queuing) {
                    vh.micIcon.setVisibility(View.VISIBLE);
                    vh.micIcon.setImageResource(R.drawable.icon_mic_queue_ing);
                } else {
                    vh.micIcon.setVisibility(View.VISIBLE);
                    vh.micIcon.setImageResource(R.drawable.icon_mic_queue_wait);
                }

                // Only position 1, the head of the queue after the header, shows the countdown,
                // and only while it is positive and the channel is not under admin mic control.
                if (position == 1) {
                    if (countdown > 0 && !CoreManager.getChannelCore().getChannelInfo().isControlMic) {
                        vh.clockView.setVisibility(View.VISIBLE);
                        vh.clockView.setText(String.valueOf(countdown));
                    } else {
                        vh.clockView.setVisibility(View.GONE);
                    }
                } else {
                    vh.clockView.setVisibility(View.GONE);
                }
            }
        } else {
            vh.markTitle.setVisibility(View.GONE);

            vh.titleCount.setVisibility(View.GONE);

            vh.titleDivider.setVisibility(View.GONE);
            vh.normalItem.setVisibility(View.VISIBLE);

            vh.clockView.setVisibility(View.GONE);

            vh.micIcon.setVisibility(View.GONE);
            vh.micStateView.setVisibility(View.GONE);
        }

        // Menu listeners are created again on every bind. The chat listener gets the item, while
        // the home and subscribe listeners get only the position.
        if (item.showMenu) {
            vh.menuLayout.setVisibility(View.VISIBLE);

            // The chat listener takes the item itself; the home listener below takes only the
            // position.
            vh.menuLayout.findViewById(R.id.layout_audience_item_menu_chat).
                    setOnClickListener(new AudienceChatClickListener(this, item));

            vh.menuLayout.findViewById(R.id.layout_audience_item_menu_home).
                    setOnClickListener(new AudienceHomeClickListener(this, position));

            LiveChannelLog.v(this,"uid:"+item.uid+",item.isSubscribe:"+item.subscribed);
            // Once a user is subscribed, the click listener is cleared, so tapping again does
            // nothing. Unsubscribing happens elsewhere and is reported back through
            // setUnsubscribed.
            if (item.subscribed) {
                // 加载icon
                ImageLoader.getInstance().display(R.drawable.icon_subscribed,
                        (RecycleImageView) vh.menuLayout.findViewById(R.id.subscribe_img),
                        ImageOptions.getSubscribeOptions());
                // 设置文字改变
                TextView subscribeTv = (TextView) vh.menuLayout.findViewById(R.id.subscribe_tv);
                subscribeTv.setText("已关注");
                subscribeTv.setTextColor(Color.parseColor("#8C8C8C"));

                vh.menuLayout.findViewById(R.id.layout_audience_item_menu_subscribe).
                        setOnClickListener(null);
            } else {
                // 加载icon
                ImageLoader.getInstance().display(R.drawable.icon_subscribe,
                        (RecycleImageView) vh.menuLayout.findViewById(R.id.subscribe_img),
                        ImageOptions.getSubscribeOptions());
                // 设置文字改变
                TextView subscribeTv = (TextView) vh.menuLayout.findViewById(R.id.subscribe_tv);
                subscribeTv.setText("加关注");
                subscribeTv.setTextColor(Color.parseColor("#FFFFFF"));

                vh.menuLayout.findViewById(R.id.layout_audience_item_menu_subscribe).
                    setOnClickListener(new AudienceSubscribeClickListener(this, position));
            }
        } else {
            vh.menuLayout.setVisibility(View.GONE);
        }

        // For the logged-in user's own row, the portrait comes from the current user profile
        // instead of the item's icon fields.
        if (CoreManager.getLoginCore().isLogined() &&
                CoreManager.getUserCore().getUserInfo() != null &&
                item.uid ==CoreManager.getLoginCore().getUserId()) {
            FaceHelper.loadFace(CoreManager.getUserCore().getUserInfo().iconUrl_100_100,
                    CoreManager.getUserCore().getUserInfo().iconIndex, FaceHelper.FaceType.FriendFace,
                    vh.portrait, ImageOptions.getPortraitOptions(), R.drawable.icon_default_portrait_online);
        } else {
            FaceHelper.loadFace(item.iconUrl, item.iconIndex, FaceHelper.FaceType.FriendFace, vh.portrait,
                    ImageOptions.getPortraitOptions(), R.drawable.icon_default_portrait_online);
        }

        vh.nickName.setText(item.name);

        // Levels of zero or below hide the badge; getKingIcon returns 0 for levels it does not
        // map.
        if (item.kingLevel <= 0) {
            vh.nobleView.setVisibility(View.GONE);
        } else {
            vh.nobleView.setVisibility(View.VISIBLE);
            vh.nobleView.setImageResource(getKingIcon(item.kingLevel));
        }

        if (item.guardianLevel <= 0) {
            vh.guardianView.setVisibility(View.GONE);
        } else {
            vh.guardianView.setVisibility(View.VISIBLE);
            vh.guardianView.setImageResource(getGuardianIcon(item.guardianLevel));
        }
    }

    /**
     * The second argument is the view type passed by onCreateViewHolder and is not read; every row
     * inflates the same layout.
     */
    public AudienceViewHolder inflateItemView(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(fragment.getActivity()).
                    inflate(R.layout.layout_audience_item, viewGroup, false);

        AudienceViewHolder vh = new AudienceViewHolder(view);

        return vh;
    }

    /**
     * Maps noble levels 1 to 7 to drawables; any other level returns 0.
     */
    private int getKingIcon(int kingLevel) {
        int iconId = 0;

        switch (kingLevel) {
            case 1:
                iconId = R.drawable.icon_king;
                break;

            case 2:
                iconId = R.drawable.icon_gongjue;
                break;

            case 3:
                iconId = R.drawable.icon_houjue;
                break;

            case 4:
                iconId = R.drawable.icon_bojue;
                break;

            case 5:
                iconId = R.drawable.icon_zijue;
                break;

            case 6:
                iconId = R.drawable.icon_nanjue;
                break;

            case 7:
                iconId = R.drawable.icon_xunjue;
                break;
        }

        return iconId;
    }

    /**
     * Maps guardian levels 1 to 3 to drawables; any other level returns 0.
     */
    private int getGuardianIcon(int guardianLevel) {
        int iconId = 0;

        switch (guardianLevel) {
            case 1:
                iconId = R.drawable.icon_guardian_lv1;
                break;

            case 2:
                iconId = R.drawable.icon_guardian_lv2;
                break;

            case 3:
                iconId = R.drawable.icon_guardian_lv3;
                break;
        }

        return iconId;
    }

    /**
     * Updates the countdown text on one visible row in place instead of rebinding the whole list.
     * The value is stored first so rows bound later also show it.
     */
    public void updateTopMicTime(int index, ListView listView, int countdown) {
        this.countdown = countdown;
        if (listView == null) return;
        if (micList.size() <= 0)
            return;

        int firstIndex = listView.getFirstVisiblePosition();
        int lastIndex = listView.getLastVisiblePosition();

        // Returns when the row is scrolled out of view; the stored countdown is drawn when the row
        // is bound again.
        if ((index - firstIndex + listView.getHeaderViewsCount() < 0)
                || index > lastIndex) {

            // count down not visible now
            return;
        }

        // Converts the adapter index to a child index among the visible views. For example, with
        // first visible 0 and one header view, index 1 maps to child 2.
        View v = listView.getChildAt(index - firstIndex + listView.getHeaderViewsCount());
        if (v == null) {
            return;
        }
        if (!(v.getTag() instanceof AudienceViewHolder)) {
            return;
        }
        AudienceViewHolder holder = (AudienceViewHolder)v.getTag();

        // Looks up the clock view again if the holder does not have it, before touching it.
        if (holder.clockView == null) {
            holder.clockView = (TextView)v.findViewById(R.id.tv_clock);
        }

        if (holder.clockView != null) {
            if (countdown > 0 && !CoreManager.getChannelCore().getChannelInfo().isControlMic) {
                holder.clockView.setVisibility(View.VISIBLE);
                holder.clockView.setText(String.valueOf(countdown));
            } else {
                holder.clockView.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows one relation type's recommended contacts in a pull-to-refresh list, filled either from a
 * local database load or from paged server requests. Server pulls start from auto-pull checks, a
 * manual pull-down or scrolling near the end of the list. Their results come back through the two
 * recommend-listener callbacks. Those callbacks share pendingRequestCount, isLoading and
 * isPullToRefresh: they decide when the refresh animation stops and whether results replace or
 * extend the list. A RelationAdapter merges a header section and a main section into one row
 * sequence. A single reusable footer view offers profile completion or friend invitation when the
 * list is short.
 */
package com.yy.iheima.relationshipnetwork;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.community.NewRelationMemberActivity;
import com.yy.iheima.contact.add.AddFriendActivity;
import com.yy.iheima.contact.add.InviteMultiFriendsActicity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.content.db.observer.YYContentObserver;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.ProfileSettingActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.FriendRequest;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.listview.ListViewAdapterBase;
import com.yy.iheima.widget.textview.HtmlTextView;
import com.yy.sdk.module.relationship.GetHistoryRecommendListener;
import com.yy.sdk.module.relationship.GetTodayRecommendListener;
import com.yy.sdk.module.relationship.RelationCountPrefs;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.RelationProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own click, scroll, refresh and recommend-result listener, so all these callbacks
 * share the fields below. Results and user events are expected on the thread that touches the
 * views.
 */
public class RelationShipRelationFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2, GetTodayRecommendListener, GetHistoryRecommendListener {
	/**
	 * Tag prefixed to every debug log line written by this fragment.
	 */
	protected String logTag = RelationShipRelationFragment.class.getSimpleName();

	/**
	 * Half of the row count asked of fetchRelationInfo during a full refresh: 10 * 2 = 20 rows.
	 */
	public final int localPageSize = 10;

	/** 拉取服务器数据大小（不应该大于它） */
	public final int maxListSize = 200;

	public final int minSectionItems = 2;

	/**
	 * True while a pull-to-refresh is in flight. The result callbacks then replace list contents
	 * instead of appending, and the content observer skips local reloads.
	 */
	public boolean isPullToRefresh = false;

	/**
	 * Guards against overlapping server requests. getAndSet(true) lets only the first caller start
	 * a pull, and it is cleared once pendingRequestCount drops to zero.
	 */
	public AtomicBoolean isLoading = new AtomicBoolean(false);

	/**
	 * Set by the local load task from isLocalDataEnabled(); when true, checkNeedShowBottomView
	 * always chooses footer type 2.
	 */
	boolean isLocalMode = false;

	PullToRefreshListView pullListView;
	/** 每次pull加载的大小 */
	public final int pullPageSize = 40;

	private int pullStartIndex;
	/** 自动拉取刷新的时间间隔, 配合checkNeedAutoPullRefresh使用 */
	public final long autoPullIntervalMillis = 8 * 3600 * 1000L;// 8hours

	private LinearLayout networkErrorLayout;
	private BroadcastReceiver refreshReceiver = null;

	/**
	 * Number of items the server or local store reports, capped at maxListSize (200); compared
	 * with adapter counts to decide on paging and footer type.
	 */
	private int totalCount;
	TextView autoPullTipsView;
	/**
	 * Pixel width cap for contact names, computed once per view creation from the screen width.
	 */
	private int nameMaxWidth;

	/**
	 * Created with the fragment and attached to the list in onViewCreated, so callbacks arriving
	 * later always have an adapter to fill.
	 */
	RelationAdapter listAdapter = new RelationAdapter();

	/**
	 * Relation category sent with every request and preference key; type 0 gets section titles and
	 * a separate header section, other types put all contacts in the main section.
	 */
	protected byte relationType = 0;

	protected int newTipResId = R.string.relation_pull_new_tip_relation;
	/**
	 * Chooses the footer's invite target: 0 opens AddFriendActivity, any other value opens
	 * InviteMultiFriendsActicity.
	 */
	protected int inviteType = 0;

	/**
	 * Scroll-triggered paging: b is the server offset (historyOffset) and c the page size.
	 * refreshAll is false, so only one request is issued and results are appended.
	 */
	protected void loadMoreData(int b, int c) {
		BaseLogger.debug(logTag, " scrollToAddDataEvent b:" + b + " c:" + c + " mResultTotal:" + totalCount);
		boolean refreshAll = false;
		pullRecommendList(b, c, refreshAll);
	}

	/**
	 * Full refresh from offset 0. The delay flag only controls whether pullStartIndex is reset.
	 */
	protected void startPullRefresh(boolean delay) {
		// Returns without doing anything if a load is already running, so repeated pull gestures
		// cannot double the requests.
		if (!isLoading.getAndSet(true)) {
            // update main tab number
			BaseLogger.debug(logTag, "onPullDownToRefreshEvent :" + delay);
			if (getActivity() != null) {
				// Zeroes the stored unread count for this relation type and broadcasts it, since a
				// refresh counts as the user having seen the new items.
				Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_DISCOVER_UNREAD_CHANGE");
				intent.putExtra("key_count_relation_count_total", 0);
				RelationCountPrefs.saveRelationCount(getActivity(), relationType, 0, intent);
				getActivity().sendBroadcast(intent);
			}

			if (delay) {
				pullStartIndex = 0;
			}
			isPullToRefresh = true;

			// reset history offset
			historyOffset = 0;
			// Stores 1 in the new-relation notice flag; opening the "see all today" screen from a
			// list item stores 0 again.
			RelationCountPrefs.writeIntPref(MyApplication.getContext(), "key_new_relation_notice", 1);

			// Passes true so a second request for relation info is sent too, making
			// pendingRequestCount 2.
			pullRecommendList(0, pullPageSize, true);
		}
	}

	/**
	 * Decides between a server pull and a local load. unread is only logged. doUpdateUI requests a
	 * local load when no pull happens, so the list is not left empty.
	 */
	public void autoPull(int unread, boolean doUpdateUI) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			BaseLogger.debug(logTag, logTag + " autoPullInfo checkNeedAutoPullRefresh unread:" + unread);
			int refresh = 0;
			try {
				// Server-side flag marking this type as stale; an unbound service leaves it at 0
				// and the other conditions decide.
				refresh = RelationLet.getRelationNeedRefresh(relationType);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}

			BaseLogger.debug(logTag, logTag + " autoPullInfo checkNeedAutoPullRefresh addFriendFresh " + refresh);
			boolean cond_add_friend = refresh > 0;

			// Pull when the server flag is set, the last local load was empty, or the last pull is
			// older than 8 hours (28,800,000 ms). Example: last pull at T, now T + 9h gives
			// 32,400,000 > 28,800,000, so needPull is true.
			final boolean needPull = cond_add_friend || isLocalEmpty || System.currentTimeMillis()
					- RelationCountPrefs.readLongPref(MyApplication.getContext(), "key_pull_time_relation_type_" + relationType) > autoPullIntervalMillis;
			if (needPull) {
				// Without a connection it shows a toast and falls back to local data when UI
				// updates are requested.
				if (!LinkdHelper.isConnected()) {
					Toast.makeText(getActivity(), getActivity().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
					if (doUpdateUI) {
						startLocalLoad(relationType);
					}
				} else {
					BaseLogger.debug(logTag, logTag + " autoPullInfo checkNeedAutoPullRefresh beginning");
					startPullRefresh(false);
					// Cleared after a pull starts, so an empty local result triggers only one
					// forced pull.
					isLocalEmpty = false;

					if (refresh > 0) {
						try {
							// The flag is reset only after a pull has been started, so a failed
							// connection check keeps it for the next attempt.
							RelationLet.resetRelationNeedRefresh(relationType);
						} catch (YYServiceUnboundException e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				// No pull needed: a UI update loads local rows and stops the animation. Otherwise
				// the animation is stopped only when no request is running.
				if (doUpdateUI) {
					startLocalLoad(relationType);
					pullListView.onRefreshComplete();
				} else {
					if (!isLoading.get()) {
						pullListView.onRefreshComplete();
					}
				}
			}
		}
	}

	/**
	 * Sends the server requests and sets pendingRequestCount to how many callbacks must arrive
	 * before loading is considered done.
	 */
	protected void pullRecommendList(int b, int c, boolean refreshAll) {
		BaseLogger.debug(logTag, " pullInfo start b:" + b + " p:" + c);

		// Set before the requests go out, so scroll events arriving meanwhile do not start another
		// page.
		isLoading.set(true);
		showNetworkError(false);
		// Re-attaches paging, which the result callbacks detach once everything has been loaded.
		pullListView.setOnScrollListener(this);

		// Pull time is recorded when the request starts, not when it succeeds; autoPull compares
		// against it.
		RelationCountPrefs.writeLongPref(MyApplication.getContext(), "key_pull_time_relation_type_" + relationType, System.currentTimeMillis());

		try {
			// Set before the calls so a callback that fires early still finds the right count to
			// decrement.
			pendingRequestCount = 1;

			RelationLet.fetchRelationDetail(relationType, b, c, (byte) 1, (byte) 0, this);
			if (refreshAll) {
				// Refresh only: also fetch the first 20 info rows, so two callbacks are now
				// expected.
				RelationLet.fetchRelationInfo(relationType, 0, localPageSize * 2, (byte) 1, this);
				pendingRequestCount = 2;
			}

		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subtracts a fixed 193 dp margin converted with xdpi. Example: xdpi 320 gives round(193 * 2)
	 * = 386 px; on a 1080 px wide screen nameMaxWidth is 694.
	 */
	private void computeNameMaxWidth() {
		DisplayMetrics d = getActivity().getResources().getDisplayMetrics();

		int margin = Math.round(193 * (d.xdpi / 160f));
		nameMaxWidth = d.widthPixels - margin;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_relationship_list_layout, parent, false);

		autoPullTipsView = (TextView) vg.findViewById(R.id.tv_auto_pull_tips);
		pullListView = (PullToRefreshListView) vg.findViewById(R.id.list_container);
		// A new view hierarchy has no footer yet, so any footer from an earlier view is dropped
		// and showFootView inflates a fresh one.
		footView = null;
		pullListView.getFooterView().setPullLabel(getString(R.string.ptr_pull_to_refresh));
		pullListView.setOnRefreshListener(this);
		pullListView.setOnItemClickListener(this);
		// Long clicks go on the inner ListView; onItemLongClick returns false, so they are not
		// consumed.
		pullListView.getRefreshableView().setOnItemLongClickListener(this);
		pullListView.getRefreshableView().setFooterDividersEnabled(false);

		networkErrorLayout = (LinearLayout) vg.findViewById(R.id.ll_network_error);

		// Needs the activity's display metrics, so it runs here rather than in a field
		// initializer.
		computeNameMaxWidth();

		return vg;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onServiceBound() {
		// auto refresh
		boolean doUpdate = true;
		// Once the service is bound, server flags and connection state can be read, so the first
		// auto-pull happens here and also shows local data if no pull is needed.
		autoPull(0, doUpdate);
		super.onServiceBound();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is attached after the view exists; the content observer below can trigger
		// adapter updates only after this point.
		pullListView.setAdapter(listAdapter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_MODIFIED");
		filter.addAction("com.yy.yymeet.action.NOTIFY_RELATION_RECOMMEND_REFRESH");
		refreshReceiver = new FamilyPhoneCallback(this);
		getActivity().registerReceiver(refreshReceiver, filter);

		// Local database changes reload the list. Both this and the receiver are released in
		// onDestroyView.
		getActivity().getContentResolver().registerContentObserver(RelationProvider.RELATION_CONTACT_URI, false, contactObserver);

	}

	/**
	 * Called by the registered receiver. Qualifying intents are handled later on the ThreadUtil
	 * handler rather than inside onReceive.
	 */
	void handleBroadcast(Intent intent) {
		if (isRefreshIntent(intent)) {
			ThreadUtil.getHandler().post(new SetFamilyPhoneCallback(this));
		}
	}

	/**
	 * Base implementation returns false, so no broadcast causes a posted refresh here unless a
	 * subclass overrides it.
	 */
	public boolean isRefreshIntent(Intent intent) {
		return false;
	}

	/**
	 * Stores the invite target and refreshes the footer, skipped during loading because the result
	 * callbacks run checkNeedShowBottomView themselves.
	 */
	public void setInviteType(final int type) {
		inviteType = type;
		if (getActivity() != null && !isLoading.get()) {
			checkNeedShowBottomView();
		}
	}

	/**
	 * Runs on uiHandler, so onChangeEvent can touch the list directly.
	 */
	private YYContentObserver contactObserver = new YYContentObserver(uiHandler, "RelationShipRelationFragment") {

		@Override
		protected void onChangeEvent() {
			// Skipped during a pull-to-refresh so a local reload does not overwrite server rows
			// that are still arriving.
			if(!isPullToRefresh) {
				startLocalLoad(relationType);
			}
		}

	};

	/**
	 * Undoes the registrations made in onViewCreated; each registration must be matched here or
	 * the activity keeps references to this fragment.
	 */
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(refreshReceiver);
		getActivity().getContentResolver().unregisterContentObserver(contactObserver);
		super.onDestroyView();
	}

	/**
	 * Keeps at most one footer attached: any current footer is removed before the new one is
	 * added, even when it is the same view, so it is never added twice.
	 */
	public void addFooterView2(View footView) {
		if (footView != null) {
			if (this.footView != null) {
				removeFooterView2();
			}
			this.footView = footView;
			pullListView.getRefreshableView().addFooterView(footView);
		}
	}

	/**
	 * footView is kept after removal, so showFootView can reuse the same inflated view later.
	 */
	public void removeFooterView2() {
		if (footView != null) {
			pullListView.getRefreshableView().removeFooterView(footView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	protected boolean isLocalDataEnabled() {
		return true;
	}

	/**
	 * Endless paging: asks for the next page when the last visible data row is fewer than 5 rows
	 * from the end.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		final int localsize = listAdapter.getCount();
		// Nothing to page from an empty adapter, and no new request while one is running.
		if (localsize == 0) {
			return;
		}
		if (isLoading.get()) {
			return;
		}

		// Stop when all reported items are shown, the offset has reached the total, or there is no
		// network.
		if (totalCount <= listAdapter.getRecommendCount() || historyOffset >= totalCount || !FileUtil2.isNetworkAvailable(getActivity())) {
			return;
		}

		// The list may hold header views in addition to adapter rows; delta is their count, used
		// to convert visible positions into adapter positions.
		int delta = totalItemCount - localsize;
		int visibleRows = visibleItemCount;
		int firstPosition = firstVisibleItem;
		int lastPosition = -1;
		// If the header is on screen, its rows are taken off the visible count; otherwise the
		// first position is shifted back. Example: localsize 30, totalItemCount 31, firstVisible
		// 20, visible 8 gives firstPosition 19 and lastPosition 26.
		if (delta > 0) {
			// has header
			if (firstPosition == 0) {
				visibleRows = visibleRows - delta;
			} else {
				firstPosition = firstPosition - delta;
			}
		}
		// Continuing the example: 30 - 26 = 4, which is below 5, so a page is requested.
		lastPosition = firstPosition + visibleRows - 1;

		if (lastPosition < 0) {
			return;
		}

		// Page size scales with the screen: 8 visible rows ask for 8 * 2 + 5 = 21 items from
		// historyOffset.
		if ((localsize - lastPosition < 5)) {
			// If the connection check fails, the flag is released again so a later scroll can
			// retry.
			if (!isLoading.getAndSet(true)) {
				if (!LinkdHelper.isConnected()) {
					isLoading.set(false);
					Toast.makeText(getActivity(), getActivity().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				} else {
					loadMoreData(historyOffset, visibleItemCount * 2 + 5);
				}
			}
		}
	}

	/**
	 * A manual pull with no connection only shows a toast; the refresh animation is not stopped
	 * here.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (!LinkdHelper.isConnected()) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		} else {
			isPullToRefresh = true;
			startPullRefresh(true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

    /**
     * With more than one row the error is only a toast, so loaded data stays visible. With zero or
     * one row the footer is removed and the full error layout is shown.
     */
    public void showNetworkError(boolean visible) {
        BaseLogger.debug(logTag, "RelationShipRelationFragment # showNetWorkErr : " + visible);
        if (visible) {
            if (listAdapter.getCount() > 1) {
                if (getActivity()!=null) {
                    Toast.makeText(getActivity(), R.string.relation_net_err, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (footView!=null) {
                    removeFooterView2();
                }
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the last pending request of a pull finishes. It clears the pull flag so observer
     * reloads and appending resume, then posts a callback on uiHandler after one second.
     */
    public void onPullRefreshComplete() {
        BaseLogger.debug(logTag, "RelationShipRelationFragment # pullToRefreshComplete # isPullToRefresh:" + isPullToRefresh);
        isPullToRefresh = false;
        uiHandler.postDelayed(new VipFeedbackCallback(this), 1000);
    }

	/**
	 * Footer choice for short lists of 3 rows or fewer. Type 0 when empty or nothing more exists,
	 * type 1 when the server reports more than is shown, type 2 in local mode. Longer lists drop
	 * the footer.
	 */
	protected void checkNeedShowBottomView() {
		BaseLogger.debug(logTag, "RelationShipRelationFragment # checkNeedShowBottomView:" + listAdapter.getCount());

		// Rows the server reports but the list lacks, never negative. Example: totalCount 10 and 3
		// rows gives gap 7, so footer type 1.
		final int gap = Math.max(0, totalCount - listAdapter.getCount());
		if (listAdapter.getCount() <= 3) {
			if (!isLocalMode) {
				if (listAdapter.getCount() == 0 || gap == 0) {
					// 没有数据,/没有更多数据
					addBottomView(0, 0);
				} else {
					addBottomView(1, gap);
				}
			} else {
				addBottomView(2, 0);
			}

		} else {
			removeFooterView2();
		}
	}

	/**
	 * Unlock time shown in footer type 1, derived from a stored fee when the profile is
	 * incomplete. The default fee 15000 gives 15000 / 60 = 250 minutes. Fees below 60, or a
	 * complete profile, give 0, and the subtitle is then empty.
	 */
	protected int getUnlockMinutes() {
		int minutes = 0;
		final FragmentActivity activity = getActivity();

		boolean complete = true;
		if (activity != null) {
			complete = RelationCountPrefs.isProfileComplete(activity, "all");
		}

		if (!complete) {
			final int fee = RelationCountPrefs.readIntPref(activity, "key_all_info_complete_charge_fee", 15000);
			if(fee >= 60){
				minutes = fee / 60;
			}
		}
		return minutes;
	}

	/**
	 * List positions include one header row from the pull-to-refresh list, so positions are
	 * shifted by one. Example: position 1 maps to adapter row 0; title rows (type 0) do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final int clickPosition = position > 0 ? position - 1 : 0;
		if (clickPosition >= listAdapter.getCount()) {
			return;
		}
		final ListItem item = (ListItem) listAdapter.getItem(clickPosition);
		if (item.getItemType() == 1) {
			// Rows within the header section also report a separate analytics event for today's
			// recommendations.
			if (clickPosition <= listAdapter.headerItems.size() - 1) {
				HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecommendClickTodayRelation", null);
			}

			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecommendSeeRelationDetail", null);

			RecommendContactItem contactItem = (RecommendContactItem) item;
			ContactInfoStruct contactInfo = ContactUtils.toContactInfoFromRelation(contactItem.contact);
			ContactUtils.openContactDetailFromType(getActivity(), contactItem.contact.uid, 100, contactInfo);

			listAdapter.notifyDataSetChanged();
		} else if (item.getItemType() == 2) {
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecommendSeeAllToday", null);
			if (getActivity() != null) {
				startActivity(new Intent(getActivity(), NewRelationMemberActivity.class));
				RelationCountPrefs.writeIntPref(MyApplication.getContext(), "key_new_relation_notice", 0);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	/**
	 * diff is not forwarded; showFootView always receives 0, and type 1 computes its own text from
	 * getUnlockMinutes.
	 */
	protected void addBottomView(int type, int diff) {
		View view = showFootView(type, 0);
		if (view != null) {
			addFooterView2(view);
		}
	}

	/**
	 * Footer type last shown; onFootAction reads it, so the button's action always matches the
	 * footer's current contents.
	 */
	private int footState;
	private View footView;
	/**
	 * Inflates the footer and caches its child views in fields that showFootView changes later;
	 * the default contents match footer type 2.
	 */
	protected View createFootView() {
		FragmentActivity ctx = getActivity();
		View v = null;
		if (ctx != null) {
			v = View.inflate(ctx, R.layout.foot_item_relationshiplistfragment, null);

			footImageView = (ImageView) v.findViewById(R.id.iv_foot_image);
			footImageView.setImageResource(R.drawable.ic_friend_to_less);

			footTitleView = (TextView) v.findViewById(R.id.tv_relation_tips1);
			footTitleView.setText(R.string.relation_relation_so_little);

			footSubtitleView = (HtmlTextView) v.findViewById(R.id.tv_relation_tips2);
			footSubtitleView.setText(R.string.relation_relation_so_little_tips);

			footActionButton = (Button) v.findViewById(R.id.tv_foot_btn);
			footActionButton.setText(R.string.relation_friend_add);
			footActionButton.setOnClickListener(this);

		}
		return v;
	}

	/**
	 * Only the footer button is handled. After its action, this type's server refresh flag is set
	 * so the next autoPull fetches again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_foot_btn:
			onFootAction();
			try {
				RelationLet.setRelationNeedRefresh(relationType, 1);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	private ImageView footImageView;
	private TextView footTitleView;
	private HtmlTextView footSubtitleView;
	private Button footActionButton;
	/**
	 * Lazily creates the single footer and sets its image, texts and button for the type. Returns
	 * null only when no activity is available to inflate it.
	 */
	protected View showFootView(int footType, int diff) {
		if (footView == null) {
			footView = createFootView();
		}

		// Recorded before the null check, so the button action follows the most recent request
		// even if inflation failed.
		footState = footType;
		if (footView == null) {
			return null;
		}

		switch (footType) {
		case 0: {
			footImageView.setImageResource(R.drawable.ic_unlock);
			footTitleView.setText(R.string.relation_unlock_more_relation);
			footSubtitleView.setVisibility(View.GONE);
			footActionButton.setText(R.string.relation_complete_info);
		}
			break;
		case 1: {
			int minutes = getUnlockMinutes();
			footImageView.setImageResource(R.drawable.ic_unlock);
			footSubtitleView.setVisibility(View.VISIBLE);
			// The subtitle is HTML built from a string resource that has the minutes inserted, or
			// empty when there are no minutes to show.
			CharSequence text = minutes > 0 ? Html.fromHtml(getString(R.string.relation_unlock_more_get_charge, minutes)) : "";
			footSubtitleView.setText(text);
			footTitleView.setText(getString(R.string.relation_unlock_more_relation));
			footActionButton.setText(R.string.relation_complete_info);
		}
			break;
		case 2:
			footTitleView.setText(R.string.relation_relation_so_little);
			footSubtitleView.setVisibility(View.VISIBLE);
			footImageView.setImageResource(R.drawable.ic_friend_to_less);
			footSubtitleView.setText(R.string.relation_relation_so_little_tips);
			footActionButton.setText(R.string.relation_friend_add);
			break;
		}
		return footView;
	}

	/**
	 * Types 0 and 1 lead to profile settings; type 2 leads to an invite screen chosen by
	 * inviteType.
	 */
	private void onFootAction() {
		Intent intent;
		switch (footState) {
		case 0:
		case 1:
			intent = new Intent(getActivity(), ProfileSettingActivity.class);
			getActivity().startActivity(intent);
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecommendClickCompleteInfo", null);
			break;
		case 2:
			intent = new Intent();
			if (inviteType == 0)
				intent.setClass(getActivity(), AddFriendActivity.class);
			else
				intent.setClass(getActivity(), InviteMultiFriendsActicity.class);
			getActivity().startActivity(intent);
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RecommendClickInviteFriend", null);
			break;
		}
	}

	/**
	 * Server offset of the next page, taken from the latest list callback and reset to 0 by each
	 * full refresh.
	 */
	private int historyOffset = 0;

	@Override
	public void onError(int index) throws RemoteException {
		BaseLogger.debug(logTag, "IGetTodayRecommendListener onOpTodayFailed# " + index);
		--pendingRequestCount;
		if (pendingRequestCount == 0) {
			onPullRefreshComplete();
			isLoading.set(false);
		}

		showNetworkError(true);
	}

	@Override
	public void onRecommendResult(int total, int error, List opt, List<RelationSnsContactStruct> details, int nNeedTodayRecmptTips) throws RemoteException {
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			final int res_total = total;

			RelationCountPrefs.writeIntPref(activity, "key_new_relation_total", res_total);
			BaseLogger.debug(logTag, "onOpTodaySuccess# isPullToRefresh:" + isPullToRefresh + " total: " + total);
			if (details != null) {
				if (isPullToRefresh) {
					// Outside a pull these details are not used here; only the total is stored in
					// preferences.
					listAdapter.resetHeaderItems(total, details);

					final long now = System.currentTimeMillis();
					String dateString = DateUtils.formatDateTime(MyApplication.getContext(), now, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(dateString);
				}
			}

			BaseLogger.debug(logTag, "IGetTodayRecommendListener onSuccess");
			--pendingRequestCount;

			// isLoading is released only when both requests of a refresh have reported back.
			if (pendingRequestCount == 0) {
				if (isPullToRefresh) {
					onPullRefreshComplete();
				}
				isLoading.set(false);
			}
		}
	}

	@Override
	public void onFailed(int index) throws RemoteException {
		BaseLogger.debug(logTag, "IGetHistoryRecommendListener onOpHistoryFailed# " + index);
		--pendingRequestCount;
		if (pendingRequestCount == 0) {
			onPullRefreshComplete();
			isLoading.set(false);
		}

		showNetworkError(true);
	}

	@Override
	public void onRecommendList(int total, int offset, byte opt_op, List tags, List<RelationSnsContactStruct> details, int new_flag) throws RemoteException {
		final FragmentActivity activity = getActivity();
		if (activity != null) {
			historyOffset = offset;
			BaseLogger.debug(logTag, "onOpHistorySuccess# isPullToRefresh:" + isPullToRefresh + " total: " + total);
			// 总数
			totalCount = total <= maxListSize ? total : maxListSize;

			if (details != null) {
				if (isPullToRefresh) {
					// When one page already covers the total, paging is detached;
					// pullRecommendList re-attaches it on the next request.
					if(details.size() >= total){
						pullListView.setOnScrollListener(null);
					}
					listAdapter.resetMainItems(details);

					final long now = System.currentTimeMillis();
					String dateString = DateUtils.formatDateTime(MyApplication.getContext(), now, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(dateString);
				} else {
					// While paging, the listener is detached when the rows after this append reach
					// the total, or the offset has reached the capped total.
					if (listAdapter.getCount() + details.size() >= total || historyOffset >= totalCount) {
						pullListView.setOnScrollListener(null);
					}
					listAdapter.appendItems(details);
				}
			}

			BaseLogger.debug(logTag, "IGetHistoryRecommendListener onSuccess");
			--pendingRequestCount;

			if (pendingRequestCount == 0) {
				if (isPullToRefresh) {
					onPullRefreshComplete();
				}
				isLoading.set(false);
			}
		}
	}

	/**
	 * Row kinds used by the adapter and click handling: 0 section title, 1 contact, 2 "see more"
	 * tip.
	 */
	private interface ListItem {
		int getItemType();
	}

	private class TitleItem implements ListItem {

		public TitleItem(String title) {
			this.title = title;
		}

		@Override
		public int getItemType() {
			return 0;
		}

		public String title;
	}

	/**
	 * Contact row; isFriend is filled from a per-type user flag in preferences when the row is
	 * created.
	 */
	class RecommendContactItem implements ListItem {
		public boolean isFriend;

		@Override
		public int getItemType() {
			return 1;
		}

		public RecommendContactItem(RelationSnsContactStruct contact) {
			super();
			this.contact = contact;
			// Evaluated once per created row, so rebuilding the list evaluates it again for every
			// contact.
			this.isFriend = RelationCountPrefs.testAndSetTypeUserFlag(MyApplication.getContext(), relationType, contact.uid);
		}

		public RelationSnsContactStruct contact;

	}

	private class FootTipItem implements ListItem {

		@Override
		public int getItemType() {
			return 2;
		}

		public String title;
		public boolean showDetail;
	}

	/**
	 * Exposes headerItems followed by mainItems as one sequence; adapter position p is
	 * headerItems[p] when p < header size, otherwise mainItems[p - header size].
	 */
	class RelationAdapter extends ListViewAdapterBase {
		private LinkedList<ListItem> headerItems = new LinkedList<ListItem>();
		private LinkedList<ListItem> mainItems = new LinkedList<ListItem>();
		/**
		 * Total passed in by the reset methods; set to 0 for non-zero relation types.
		 */
		private int localTotal = 0;

		private RelationAdapter() {
		}

		/**
		 * Type 0 gets a title row before the first contacts. Size is checked after each add, so
		 * mainItems stops growing at 201 entries, title included.
		 */
		private void addMainItems(List<RelationSnsContactStruct> contacts) {

            if (relationType == 0 && mainItems.size() == 0 && contacts.size() > 0) {
				addTitle(getActivity().getString(R.string.str_recommend_relation), false);
			}

			for (RelationSnsContactStruct data : contacts) {
				mainItems.add(new RecommendContactItem(data));
				if (mainItems.size() > maxListSize) {
					break;
				}
			}
		}

		/**
		 * Non-zero relation types add header contacts to mainItems instead, with the same
		 * 201-entry limit, and return early.
		 */
		private void addHeaderItems(List<RelationSnsContactStruct> contacts) {
			if (relationType != 0) {

				for (RelationSnsContactStruct data : contacts) {
					mainItems.add(new RecommendContactItem(data));
					if (mainItems.size() > maxListSize) {
						break;
					}
				}

				localTotal = 0;
				return;
			}

			if (headerItems.size() == 0) {
				addTitle(getActivity().getString(R.string.str_new_relation_num), true);
			}

			for (RelationSnsContactStruct data : contacts) {
				// Checked before each add, so headerItems stops at 11 entries: the title plus 10
				// contacts.
				if (headerItems.size() > 10) {
					break;
				}
				headerItems.add(new RecommendContactItem(data));

			}
		}

		/**
		 * Replaces only the header section; main rows are kept, which lets the two refresh
		 * callbacks arrive in either order.
		 */
		public void resetHeaderItems(int total, List<RelationSnsContactStruct> contacts) {
			headerItems.clear();
			localTotal = total;
			addHeaderItems(contacts);
			notifyDataSetChanged();
		}

		/**
		 * Rebuilds both sections from the local store: contacts with isDailyNew == 1 (at most 10)
		 * go to the header, all others to the main section.
		 */
		public void resetAllItems(List<RelationSnsContactStruct> contacts, int total) {
			mainItems.clear();
			headerItems.clear();
			localTotal = total;

			ArrayList<RelationSnsContactStruct> zeroTime = new ArrayList<RelationSnsContactStruct>();
			ArrayList<RelationSnsContactStruct> withTime = new ArrayList<RelationSnsContactStruct>();

			for (RelationSnsContactStruct data : contacts) {
				if (data.isDailyNew == 1) {
					// has time header
					if (withTime.size() < 10) {
						withTime.add(data);
					}

				} else {
					zeroTime.add(data);
				}
			}

			// Header first, so for type 0 the header title is added before the main title.
			addHeaderItems(withTime);
			addMainItems(zeroTime);

			checkNeedShowBottomView();
			notifyDataSetChanged();
		}

		/**
		 * Replaces only the main section and then re-evaluates the footer, since the row count may
		 * have changed.
		 */
		public void resetMainItems(List<RelationSnsContactStruct> contacts) {
			mainItems.clear();
			addMainItems(contacts);

			checkNeedShowBottomView();
			notifyDataSetChanged();
		}

		public void appendItems(List<RelationSnsContactStruct> contacts) {
			addMainItems(contacts);
			checkNeedShowBottomView();
			notifyDataSetChanged();
		}

		/**
		 * Each call also notifies the list, which means a reset notifies once per title and once
		 * at the end.
		 */
		public void addTitle(String title, boolean isHeader) {
			if (isHeader) {
				headerItems.add(new TitleItem(title));
			} else {
				mainItems.add(new TitleItem(title));
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mainItems.size() + headerItems.size();
		}

		/**
		 * Contact count in the main section; type 0 subtracts the title row that addMainItems puts
		 * first.
		 */
		public int getRecommendCount() {
            return (relationType == 0) ? mainItems.size() - 1 : mainItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Same header-then-main mapping as getView. Example: 3 header rows and position 5
			// gives mainItems.get(2).
			if (position > headerItems.size() - 1) {
				return mainItems.get(position - headerItems.size());
			} else {
				return headerItems.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses one layout for all row kinds and shows only the part needed. resetViews runs first
		 * because a recycled view may have shown a different kind.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parentGroup) {
			ContactViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(parentGroup.getContext(), R.layout.item_common_relation_discover_contact, null);

				holder = new ContactViewHolder();
				holder.bindViews(convertView);
				convertView.setTag(holder);

			} else {
				holder = (ContactViewHolder) convertView.getTag();
			}

			// Hides every section of a recycled view, so a stale contact or title cannot show
			// through.
			holder.resetViews();

			ListItem sub;
			if (position > headerItems.size() - 1) {
				sub = mainItems.get(position - headerItems.size());
			} else {
				sub = headerItems.get(position);
			}

			if (sub.getItemType() == 1) {
				holder.bindItem((RecommendContactItem) sub, position, false);
			} else if (sub.getItemType() == 0) {
				TitleItem header = (TitleItem) sub;
				// A header title that is the only header entry (no contacts under it) is drawn
				// without visible text.
				if (headerItems.size() != 0 && position == 0 && headerItems.size() < 2) {
					holder.showSectionTitle(header.title, false);
				} else {
					holder.showSectionTitle(header.title, true);
				}
			} else if (sub.getItemType() == 2) {
				FootTipItem footItem = (FootTipItem) sub;

				// A tip row that is the header's last and only entry is drawn hidden, in the same
				// way.
				if (position == headerItems.size() - 1 && headerItems.size() < 2) {
					holder.showSeeMore(footItem.title, false, footItem.showDetail);
				} else {
					holder.showSeeMore(footItem.title, true, footItem.showDetail);
				}
			}

			return convertView;
		}

	}

	/**
	 * Caches one row's child views and binds a ListItem to them. It is an inner class, so it reads
	 * the fragment's relationType, nameMaxWidth and activity.
	 */
	class ContactViewHolder {
		public ViewGroup contactLayout;
		public YYAvatar avatarView;
		public TextView nameView;
		public TextView extraInfo1View;
		public TextView extraInfo2View;
		public TextView sectionTitleView;
		public TextView seeMoreText;
		public TextView genderAgeView;
		public RelativeLayout seeMoreLayout;
		public Button addFriendButton;
		public ImageView newMsgNotice;

		private ContactViewHolder() {
		}

		RelationShipRelationFragment getFragment() {
			return RelationShipRelationFragment.this;
		}

		public void bindViews(View concentViewLayout) {
			contactLayout = (ViewGroup) concentViewLayout.findViewById(R.id.rl_contact);
			avatarView = (YYAvatar) concentViewLayout.findViewById(R.id.iv_avatar);
			nameView = (TextView) concentViewLayout.findViewById(R.id.tv_name);
			extraInfo1View = (TextView) concentViewLayout.findViewById(R.id.tv_extra_info1);
			extraInfo2View = (TextView) concentViewLayout.findViewById(R.id.tv_extra_info2);
			genderAgeView = (TextView) concentViewLayout.findViewById(R.id.tv_gender_age);
			sectionTitleView = (TextView) concentViewLayout.findViewById(R.id.tv_relation_section);
			seeMoreLayout = (RelativeLayout) concentViewLayout.findViewById(R.id.rl_see_more);
			seeMoreText = (TextView) concentViewLayout.findViewById(R.id.first_text);
			addFriendButton = (Button) concentViewLayout.findViewById(R.id.btn_add_friend);
			newMsgNotice = (ImageView) concentViewLayout.findViewById(R.id.img_new_msg_notice);
		}

		/**
		 * Clears both extra texts and hides all three sections; each show method then makes only
		 * its own section visible.
		 */
		public void resetViews() {
			extraInfo1View.setText("");
			extraInfo2View.setText("");
			contactLayout.setVisibility(View.GONE);
			sectionTitleView.setVisibility(View.GONE);
			seeMoreLayout.setVisibility(View.GONE);
		}

		/**
		 * justTitle false hides the title too, leaving the row empty.
		 */
		public void showSectionTitle(String title, boolean justTitle) {
			contactLayout.setVisibility(View.GONE);
			seeMoreLayout.setVisibility(View.GONE);

			if (justTitle) {
				sectionTitleView.setVisibility(View.VISIBLE);
				sectionTitleView.setText(title);
			} else {
				sectionTitleView.setVisibility(View.GONE);
			}
		}

		public void showSeeMore(String title, boolean justTitle, boolean hasNewFriend) {
			contactLayout.setVisibility(View.GONE);
			sectionTitleView.setVisibility(View.GONE);

			if (justTitle) {
				seeMoreLayout.setVisibility(View.VISIBLE);
				if (title != null && title.length() > 0) {
					seeMoreText.setText(title);
				}
			} else {
				seeMoreLayout.setVisibility(View.GONE);
			}
		}

		/**
		 * Fills a contact row. getView always passes isFriend false, so it uses the normal row
		 * background.
		 */
		public void bindItem(RecommendContactItem item, int position, boolean isFriend) {
			contactLayout.setVisibility(View.VISIBLE);
			sectionTitleView.setVisibility(View.GONE);
			seeMoreLayout.setVisibility(View.GONE);

			if (isFriend) {
				contactLayout.setBackgroundResource(R.drawable.listview_item_highlight);
			} else {
				contactLayout.setBackgroundResource(R.drawable.listview_item_btn);
			}

			RelationSnsContactStruct contact = item.contact;
			BusinessCard info = contact.businessCard;

			avatarView.setAvatar(contact.headIconUrl, contact.gender);
			nameView.setText(contact.name);
			setGender(contact.gender, contact.age);
			nameView.setMaxWidth(nameMaxWidth);

			if (info != null) {
				if (!TextUtils.isEmpty(info.company)) {
					// Company and post are joined as "company | post" when both exist. An empty
					// company shows a fallback string, and with no business card the text stays
					// empty from resetViews.
					String pos = TextUtils.isEmpty(info.post) ? info.company : info.company + " | " + info.post;
					extraInfo1View.setText(pos);
				} else {
					extraInfo1View.setText(R.string.str_position_err);
				}
			}
			if (!TextUtils.isEmpty(contact.relation)) {
				extraInfo2View.setText(contact.relation);
			} else {
				extraInfo2View.setText("");
			}

			// Once a request has been flagged for this user, the button turns into a plain
			// "waiting" label with no click handler, so it cannot be sent twice from this row.
			if (RelationCountPrefs.isUserFlagEnabled(getActivity(), relationType, item.contact.uid)) {
				addFriendButton.setBackgroundResource(0);
				addFriendButton.setText(R.string.str_friendreq_wait_response);
				addFriendButton.setOnClickListener(null);
			} else {
				addFriendButton.setBackgroundResource(R.drawable.frame_btn_gray);
				addFriendButton.setText(R.string.str_friendreq_add_to_friend);
				addFriendButton.setOnClickListener(new AddFriendClickListener(this, item));
			}
		}

		/**
		 * Shows a progress indicator, checks the per-channel add limit, then sends the request.
		 * The limit and exception paths hide the progress themselves; otherwise the send is left
		 * to the callback.
		 */
		void addFriend(final int uid, String helloText, int source) {
			final BaseActivity activity = (BaseActivity) getActivity();
			ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(activity, uid);
			activity.showProgress(R.string.loading);

			try {
				int channel = ConfigOutlet.getChannel();

				// The limit message inserts the number 10 into a string resource.
				if (!RelationCountPrefs.canAddBuddy(activity, channel, uid)) {
					helloText = String.format(activity.getString(R.string.community_exceed_add_buddy_limited), 10);
					activity.hideProgress();

					Toast.makeText(activity, helloText, Toast.LENGTH_LONG).show();
				} else {
					// Uses the contact's name from the local contact store, or an empty string
					// when none is found.
					FriendRequest.send(uid, info != null ? info.name : "", ConfigOutlet.getAvatarUrl(), helloText, (byte) 3, source, new AddBuddyCallback(this,activity,uid,channel));
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				activity.hideProgress();
			}

		}

		/**
		 * Only "1" selects the female icon and background; any other value, including null,
		 * selects male. The age argument is not used.
		 */
		private void setGender(String gender, String age) {
			if ("1".equals(gender)) {
				genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
				genderAgeView.setBackgroundResource(R.drawable.bg_btn_female);
			} else {
				genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
				genderAgeView.setBackgroundResource(R.drawable.bg_btn_male);
			}
		}
	}

	private LoadLocalDataTask localLoadTask;
	/**
	 * Set when a local load returns no rows; autoPull then forces a server pull even if the
	 * interval has not passed.
	 */
	private boolean isLocalEmpty = false;

	/**
	 * Reads the stored contacts for one relation type in the background and rebuilds the adapter
	 * on completion.
	 */
	private final class LoadLocalDataTask extends AsyncTask<Byte, Void, List<RelationSnsContactStruct>> {

		@Override
		protected String getTaskName() {
			return "LoadLocalRelationContactTask";
		}

		@Override
		protected List<RelationSnsContactStruct> doInBackground(Byte... params) {
			// Evaluated in the background thread before the query; checkNeedShowBottomView reads
			// it afterwards, during resetAllItems.
			isLocalMode = RelationShipRelationFragment.this.isLocalDataEnabled();
			return RelationContactDao.loadSnsContacts(MyApplication.getContext(), params[0], -1);
		}

		@Override
		protected void onPostExecute(final List<RelationSnsContactStruct> result) {
			// The local total is capped at 200, the same as server totals, so paging and footer
			// logic treat both sources alike.
			totalCount = result.size() <= maxListSize ? result.size() : maxListSize;
			BaseLogger.debug(logTag, logTag + " loaded local data total: " + totalCount);
			pullListView.onRefreshComplete();
			if (getActivity() != null) {
				final int localTotal = RelationCountPrefs.readIntPref(getActivity(), "key_new_relation_total", 0);
				listAdapter.resetAllItems(result, localTotal);
			}
			
			// Only sets the flag; it is cleared by autoPull once a server pull starts.
			if(result.size() == 0){
				isLocalEmpty  = true;
			}

		}
	}

	/**
	 * Cancels any earlier load before starting a new one, so rapid observer events end with the
	 * latest query.
	 */
	void startLocalLoad(byte type) {
		if (localLoadTask != null) {
			localLoadTask.cancel(true);
		}
		localLoadTask = new LoadLocalDataTask();
		localLoadTask.execute(type);
	}

	/* 发起与完成的请求计数，为0 的时候，停止顶部的下拉刷新动画 */
	private int pendingRequestCount;

}

/*
 * Shows a group's notices in a pull-to-refresh list that loads pages of 10 from the server, with a
 * footer that shows a spinner or a tap-to-load-more message. loadNotices marks loading, records
 * lastId and sends the request through GroupOutlet.listenGroupRoom with a NoticeListCallback that
 * carries the replace flag. The loading state is ended through finishLoadingOf. Each resume and
 * each pull reloads from id 0, replacing the list. The footer tap and scrolling near the end load
 * from lastId. The caller's role in the group, found from the local group database, decides both
 * the edit button in the top bar and whether the detail screen allows editing.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupNoticeResInfo;

public class GroupNoticeListActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private MutilWidgetRightTopbar topBar;
	PullToRefreshListView listView;
	private ListView listViewInner;
	NoticeAdapter adapter;
	private View footerMsgView;
	View loadingView;
	/**
	 * Read from "extra_group_id". Its low unsigned int is the key used to load the group locally.
	 */
	long groupId;
	/**
	 * The id most recently passed to requestNotices. 0 starts from the newest page.
	 */
	long lastId;
	private GroupInfo group;
	private int myUid;
	private int memberRole;
	static final String TAG =  GroupNoticeListActivity.class.getSimpleName();
	/**
	 * The last visible position seen by onScroll, kept so repeated callbacks at the same position
	 * do nothing.
	 */
	private int lastPosition = 0;
	boolean loading = false;
	/**
	 * Reset to false on every request.
	 */
	boolean noMore = false;
	/**
	 * Becomes true once the service is bound. Scroll paging stays off before that.
	 */
	private boolean visible = false;
	
	// 供回调类结束加载状态
	static void finishLoadingOf(GroupNoticeListActivity activity, boolean isRefresh) {
		activity.finishLoading(isRefresh);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_activity_group_notice_list);
		topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		listView = (PullToRefreshListView) findViewById(R.id.lv_content);
		listView.setOnRefreshListener(this);
		listViewInner = listView.getRefreshableView();
		topBar.setTitle(R.string.xhalo_group_notice);
		View footer = View.inflate(this, R.layout.xhalo_layout_group_notice_list_footer, null);
		loadingView = footer.findViewById(R.id.ll_footer_loading);
		footerMsgView = footer.findViewById(R.id.ll_footer_msg);
		footerMsgView.setOnClickListener(this);
		listViewInner.addFooterView(footer);
		listViewInner.setHeaderDividersEnabled(false);
		listViewInner.setFooterDividersEnabled(false);
		listViewInner.setDividerHeight(0);
		adapter = new NoticeAdapter();
		listViewInner.setOnScrollListener(this);
		listViewInner.setAdapter(adapter);
		readIntent();
		loadGroupInfo();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads the first page and replaces the list, in refresh mode so the footer
		// spinner stays hidden.
		loadNotices(0, true, true);
	}
	private void loadGroupInfo() {
		try {
			// If the service is unbound, myUid keeps its previous value, which starts at 0, and
			// the role is worked out with that value.
			myUid = ConfigServiceProxy.getRegionCode();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		group = GroupDBUtils.loadGroup(this, ChatUtils.getLowUnsignedInt(groupId));
		memberRole = getRole(group, myUid);
		// Roles 0 and 1 get the edit button. These are the same roles that may edit on the detail
		// screen.
		if (memberRole == 0 || memberRole == 1) {
			ImageButton moreButton = new ImageButton(this);
			moreButton.setImageResource(R.drawable.xhalo_icon_group_notice_edit);
			moreButton.setBackgroundResource(R.color.xhalo_transparent);
			moreButton.setOnClickListener(new EditNoticeClickListener(this));
			if (moreButton != null) {
				topBar.addRightView(moreButton, true);
			}
		}
	}
	
	/**
	 * Checks run in order: admin gives 0, muted gives 1, plain member gives 2, anything else gives
	 * 3. A null group is 3, and an admin who is also muted is 0.
	 */
	private int getRole (GroupInfo group, int myUid) {
		// 默认 3：非成员
		int role = 3;
		if (group != null) {
			if (group.isAdmin(myUid)) {
				role = 0;
			} else if (group.isMuted(myUid)) {
				role = 1;
			} else if (group.containsUser(myUid)) {
				role = 2;
			}
		}
		return role;
	}
	@Override
	protected void onServiceBound() {
		visible = true;
		super.onServiceBound();
	}
	
	private void loadNotices(long id, boolean replace, boolean refresh){
		loading = true;
		// A paging load shows the footer spinner. A refresh relies on the pull header instead.
		if(!refresh){
			loadingView.setVisibility(View.VISIBLE);
		}
		footerMsgView.setVisibility(View.GONE);
		this.lastId = id;
		// Pages are fixed at 10 notices.
		requestNotices(id, 10, replace);
	}
	
	private void requestNotices (long lastNoticeId, int count, boolean replace) {
		noMore = false;
		try {
			GroupOutlet.listenGroupRoom(groupId, lastNoticeId, count,
					new NoticeListCallback(this,replace));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	private void finishLoading (boolean isRefresh) {
		if(isRefresh){
			listView.onRefreshComplete();
		}
		loadingView.setVisibility(View.GONE);
		footerMsgView.setVisibility(View.VISIBLE);
		loading = false;
	}
	
	private void readIntent() {
		Intent intent = getIntent();
        if (null == intent) return;
		groupId = intent
				.getLongExtra("extra_group_id", 0);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// When offline, or while a load is running, the pull is refused with a toast, and a
		// runnable is posted for that case instead of starting a load.
		if (!LinkdHelper.isLinkdConnected()) {
			Toast.makeText(this, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
			uiHandler.post(new NoNetworkRunnable(this));
		} else if (loading) {
			Toast.makeText(this, R.string.xhalo_community_loading, Toast.LENGTH_SHORT).show();
			uiHandler.post(new AlreadyLoadingRunnable(this));
			
		} else {
			loadNotices(0, true, true);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires once per change in the last visible position. For example, with totalItemCount 18,
		// a last visible position of 12 gives 17, which is not past 18, so nothing loads. At 14 it
		// gives 19 and paging is tried.
		int p = listViewInner.getLastVisiblePosition();
		if(lastPosition == p){
			return;
		}
		lastPosition = p;
		if(!visible){
			return;
		}
		p += 5;
		if(p > totalItemCount){
			// Paging also needs the footer spinner showing, no load in progress, and a live
			// connection.
			if(loadingView.getVisibility() == View.VISIBLE){
				long tmpLastId = lastId;
				if(!loading && LinkdHelper.isLinkdConnected()){

					LevelLogUtil.debug(TAG, "onScroll lastId = " + tmpLastId);
					loadNotices(tmpLastId, false, false);
				}
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tapping the footer message loads the page after lastId, unless a load is already
		// running.
		if(R.id.ll_footer_msg == id){
			if (!loading) {
	            loadNotices(lastId, false, false);
	        }
		}
	}
	
	class NoticeAdapter extends BaseAdapter {
		/**
		 * Created on the first addAll. clear empties it but keeps the instance.
		 */
		List<GroupNoticeResInfo> notices;
		
		private NoticeAdapter() {}
		
		public void clear(){
			if(notices != null){
				notices.clear();
			}
		}
		public void addAll(List<GroupNoticeResInfo> datas) {
			if (notices == null) {
				notices = new ArrayList<GroupNoticeResInfo>();
			}
			notices.addAll(datas);
		}

		@Override
		public int getCount() {
			return notices != null ? notices.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return notices != null ? notices.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);
			NoticeViewHolder viewHodler;
			if (convertView == null) {
				convertView = View.inflate(GroupNoticeListActivity.this,
						R.layout.xhalo_layout_group_notice_item, null);
				viewHodler = new NoticeViewHolder();
				viewHodler.contentView = (TextView) convertView.findViewById(R.id.tv_notice_content);
				viewHodler.writerView = (TextView) convertView.findViewById(R.id.tv_notice_writter);
				viewHodler.timeView = (TextView) convertView.findViewById(R.id.tv_notice_time);
				// The holder is also the row's click listener. getView overwrites its notice
				// whenever the row is reused, so a tap opens the notice the row currently shows.
				convertView.setOnClickListener(viewHodler);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (NoticeViewHolder) convertView.getTag();
			}
			if(obj instanceof GroupNoticeResInfo){
				GroupNoticeResInfo notice = (GroupNoticeResInfo) obj;
				viewHodler.notice = notice;
				viewHodler.bind(viewHodler.notice);
			}
			return convertView;
		}
	}
	class NoticeViewHolder implements View.OnClickListener {
		GroupNoticeResInfo notice;
		TextView contentView;
		TextView writerView;
		TextView timeView;
		public void bind (GroupNoticeResInfo notice) {
			contentView.setText(notice.content);
			writerView.setText(notice.userName);
			timeView.setText(TimeFormatUtils.formatCommunityTime(GroupNoticeListActivity.this, notice.updateTime));
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GroupNoticeListActivity.this, GroupNoticeDetailAcitivy.class);
			intent.putExtra("group_notice_info", notice);
			// Editing is allowed for roles 0 and 1, the same rule as the top-bar edit button.
			intent.putExtra("can_edit_notice", memberRole == 0 
					|| memberRole == 1);
			intent.putExtra("group_id", groupId);
			startActivity(intent);
		}
		
	}
}

/*
 * Lists the user's groups from the local group database so one can be picked, then acts on the
 * pick according to intent extras: it opens a room-invite dialog, opens the group timeline, or
 * returns the chat id to the caller. Every load goes through loadGroups, which starts a fresh
 * GroupLoadTask and runs after service bind, on each resume and on each change to
 * GroupProvider.CONTENT_URI while the observer is registered between onResume and onPause. The
 * task builds adapter rows off the main thread, and its post step replaces the shared groups list,
 * toggles the empty view and fades out the progress bar. A group the timeline reports as deleted
 * is removed from that same list.
 */
package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class GroupChooseActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private DefaultRightTopBar topBar;

	private ListView listView;

	private TextView emptyView;

	GroupListAdapter adapter;

	private GroupLoadTask loadTask;

	ProgressBar progressBar;
	/**
	 * Set true when the fade-out starts, so a second load finishing during or after the fade does
	 * not start another animation.
	 */
	boolean fadingOut = false;
	// 0：进入时间轴，1：返回所选群组用于分享
	private int fromType;
	private String title;
	/**
	 * Bound to the main looper, so the observer's onChange, and with it loadGroups and the
	 * loadTask field, run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private GroupObserver observer = new GroupObserver(handler);
	/**
	 * One list shared by applyGroups, which refills it, and onActivityResult, which removes from
	 * it. The adapter is handed this same list.
	 */
	List<GroupListAdapter.GroupInfo> groups = new ArrayList<GroupListAdapter.GroupInfo>();
	/**
	 * When non-empty, the query is limited to these group ids. Null or empty loads all groups.
	 */
	private int[] showGroupIds;
	/**
	 * 0:正常按照名称处理
	 * >0:代表着选择群组邀请他人进入房间
	 */
	private int inviteType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("extra_title");
		// Defaults to 0, the timeline branch in onItemClick.
		fromType = getIntent().getIntExtra("extra_from", 0);
		
		Bundle bundle = getIntent().getExtras();
		if(null != bundle){
			// Any value above 0 switches item clicks to the invite dialog, whatever fromType is.
			inviteType = bundle.getInt("room_invite_type", 0);
		}
			
		showGroupIds = getIntent().getIntArrayExtra("extra_show_group_ids");
		setContentView(R.layout.xhalo_activity_chat_group_choose);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		
		listView = (ListView) findViewById(R.id.group_listview);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		progressBar = (ProgressBar) findViewById(R.id.pb_choose_group);
		// The adapter's share flag is false only when fromType is 2.
		boolean shareEntance = fromType != 2;
		adapter = new GroupListAdapter(this, inviteType, shareEntance);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		updateTitle();
	}
	
	@Override
	public void onServiceBound() {
		super.onServiceBound();
		// The top bar state is refreshed only in normal mode, not when picking a group for a room
		// invite.
		if (inviteType == 0)
			topBar.updateState();
		// loadGroups does nothing until the service is bound, so the load from onResume can be
		// skipped on first start. This call covers it.
		loadGroups();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupListAdapter.GroupInfo groupInfo = adapter.getGroup(position);
		
		int sid = groupInfo.sid;
		// Packs sid and timestamp into one chat id through ChatUtils.combineToLong. The timeline
		// reports the same pair back in onActivityResult.
		long chatId = ChatUtils.combineToLong(sid, groupInfo.timeStamp);
		
		if (inviteType != 0) {
			String groupName = groupInfo.groupName;
			// A null or empty name falls back to the default group string. A name GroupDBUtils
			// recognises as unnamed is swapped for its local display name.
			if (groupName == null || groupName.isEmpty()) {
				groupName = getString(R.string.xhalo_group_chat_default_name);
			}else {
				if (GroupDBUtils.isUnnamedGroupName(groupName)) {// 用名字匹配的方式拿到未命名群组名替换成本地定义的群名称
					groupName = GroupDBUtils.getDisplayName(this, groupName);
				}
			}
			InputDialog dialog = new InputDialog(
					GroupChooseActivity.this, null,
					groupName, getString(R.string.xhalo_chat_room_room_invite_dlg_subtitle),
					getString(R.string.xhalo_chat_room_room_invite_dlg_hit),
					getString(R.string.xhalo_chat_room_room_invite_dlg_cancel),
					getString(R.string.xhalo_chat_room_room_invite_dlg_send));
			// On confirm, the invite is sent with both the group sid and the combined chat id.
			dialog.setConfirmListener(new RoomInviteSender(GroupChooseActivity.this, dialog, sid, chatId));
			dialog.setDismissListener(new DialogDismissListener(this, dialog));
			dialog.show();

		} else if (fromType == 0) {

			// 进入时间轴
			Intent intent = new Intent(this, TimelineActivity.class);
			intent.putExtra("extra_chat_id", chatId);
			intent.putExtra("extra_from_group_chooser", true);
			// Request code 1 is the one onActivityResult checks for a deleted-group report.
			startActivityForResult(intent, 1);

		} else if (fromType == 1){
			Intent intent = new Intent();
			// The result intent names ShareContactActivity as its class and carries the chat id
			// under "chat_id" back to the caller.
			intent.setClass(this, ShareContactActivity.class);
			intent.putExtra("chat_id", chatId);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1 && intent != null) {
				boolean deleted = intent.getBooleanExtra("extra_group_deleted", false);
				int sid = intent.getIntExtra("extra_group_sid", 0);
				int ts = intent.getIntExtra("extra_group_ts", 0);
				LevelLogUtil.error("mark", "GroupChooseActivity#delete:" + deleted + ",sid:" + sid + ",ts:" + ts);
				// Both extras default to 0, so a zero sid or ts counts as missing and nothing is
				// removed. For example, sid 5 and ts 100 removes the first row whose sid is 5 and
				// timeStamp is 100, and the loop stops there.
				if (deleted && sid != 0 && ts != 0) {
					Iterator<GroupListAdapter.GroupInfo> groupInfos = groups.iterator();
					while (groupInfos.hasNext()) {
						GroupListAdapter.GroupInfo groupInfo = groupInfos.next();
						if (groupInfo.sid == sid && groupInfo.timeStamp == ts) {
							LevelLogUtil.error("mark", "GroupChooseActivity.removed sid:" + sid);
							groupInfos.remove();
							
							break;
						}
					}
					// Notifies even when no row matched.
					adapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	private void updateTitle() {
		if (TextUtils.isEmpty(title)) {
			topBar.setTitle(R.string.xhalo_forward_select_group);
		} else {
			topBar.setTitle(title);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistered while paused, so database changes in the background trigger no reloads.
		// onResume reloads anyway, which picks up anything missed.
		getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadGroups();
		// notifyForDescendants is false, so only notifications for this exact URI trigger a
		// reload.
		getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false,
				observer);
	}

	private void loadGroups() {
		if (YYGlobals.isBound()) {
			if (loadTask != null) {
				// A load still running is cancelled with interruption before its replacement
				// starts, so overlapping triggers leave only one task in flight.
				loadTask.cancel(true);
			}
			loadTask = new GroupLoadTask();
			loadTask.execute(new Void[0]);
		}
	}

	/**
	 * The untyped AsyncTask subclass forwards to the typed queryGroups and applyGroups helpers
	 * through casts.
	 */
	private class GroupLoadTask extends AsyncTask {

		@Override
		protected String getTag() {
			return "GroupChooseActivity#GetGroupTask";
		}
		@Override
		protected Object doInBackground(Object[] params) {
			return queryGroups((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyGroups((List<GroupListAdapter.GroupInfo>) result);
		}
		
		protected List<GroupListAdapter.GroupInfo> queryGroups(Void... params) {
			List<GroupListAdapter.GroupInfo> results = new ArrayList<GroupListAdapter.GroupInfo>();
			int myUid;
			try {
				// If the service is unbound, an empty list is returned, and applyGroups then shows
				// the empty view.
				myUid = ConfigServiceProxy.getRegionCode();
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				return results;
			}
			long startTime = SystemClock.uptimeMillis();
			Map<Integer, GroupInfo> groupInfos;
			if (showGroupIds != null && showGroupIds.length > 0) {
				groupInfos = GroupDBUtils.loadGroups(GroupChooseActivity.this, showGroupIds);
			} else {
				groupInfos = GroupDBUtils.loadAllGroups(GroupChooseActivity.this);
			}
			for (GroupInfo groupInfo : groupInfos.values()) {
				// Only groups with isPrivate set and isRestricted true for myUid become rows.
				if (groupInfo.isPrivate && groupInfo.isRestricted(myUid)) {
					GroupListAdapter.GroupInfo inf = new GroupListAdapter.GroupInfo();
					inf.sid = groupInfo.sid;
					inf.timeStamp = groupInfo.timeStamp;
					inf.groupName = groupInfo.groupName;
					// Owner is checked before muted, so an owner who is also muted gets role 1. A
					// row that matches neither keeps its default role.
					if (groupInfo.isOwner()) {
						inf.role = 1;
					} else if (groupInfo.isMuted(myUid)) {
						inf.role = 2;
					}
					// Members are the key set of the group's uidGroupUserInfoMap.
					inf.members.addAll(groupInfo.uidGroupUserInfoMap.keySet());
					results.add(inf);
				}
			}
			// Only in non-release builds, the row count and elapsed uptime in milliseconds are
			// recorded.
			if (!DebugFlags.IS_RELEASE) {
				PerformanceCounter.getInstance().record("选择群组列表", results.size(), SystemClock.uptimeMillis() - startTime);
			}
			return results;
		}

		protected void applyGroups(List<GroupListAdapter.GroupInfo> result) {
			super.onPostExecute(result);
			// Clear-then-add replaces the rows instead of appending, and a null result leaves the
			// list empty.
			groups.clear();
			if (result != null) {
				groups.addAll(result);
			}
			// The empty view shows exactly when no rows remain.
			if (groups.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			adapter.setGroups(groups);
			hideProgressBar();
		}
	}

	private class GroupObserver extends ContentObserver {

		public GroupObserver(Handler handler) {
			super(handler);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Any change reloads the whole list rather than patching single rows.
			loadGroups();
		}
	}

	private void hideProgressBar() {
		// Fades only a bar that is still visible and not already fading. The 300 ms alpha runs
		// from 1 to 0.
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && !fadingOut) {
			fadingOut = true;
			AlphaAnimation alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(300);
			alpha.setAnimationListener(new HideOnAnimationEndListener(this));
			progressBar.startAnimation(alpha);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state is passed on to the adapter.
		adapter.setScrollState(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {}

}

/*
 * Lists the chat rooms the user visited recently and enters one on tap. LoadRecentRoomsTask reads
 * room histories and stored room details from ChatRoomDb off the main thread and keeps the rooms
 * with a nonzero owner and a non-empty name. On the main thread it fills RecentRoomAdapter, then
 * asks ChatRoomOutlets for current room info through RoomStatusCallback. A ContentObserver on the
 * histories uri and a call-state listener are registered while the activity lives, and each
 * lifecycle step is forwarded to ChatRoomEnterController, which also receives enterRoom on a
 * click.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.content.ChatRoomProvider;
import sg.bigo.drarimex.iheima.chatroom.RoomTimestamps;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class ChatRoomRecentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private final String logTag = ChatRoomRecentActivity.class.getSimpleName();

    private TextView emptyView;
    RecentRoomAdapter adapter;

    /**
     * Built during field initialization from uiHandler, so uiHandler must already hold its value
     * when this activity is constructed.
     */
    ContentObserver roomObserver = new RoomObserver(this, uiHandler);

    public ChatRoomEnterController presenter = null;

    private ChatCallListenerAdapter callStateListener = new CallStateAdapter(this);
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_chat_room_recent);

        DefaultRightTopBar topbar = (DefaultRightTopBar) findViewById(R.id.chat_room_recent_topbar);
        topbar.setTitle(R.string.xhalo_chat_room_recent_title);

        emptyView = (TextView) findViewById(R.id.chat_room_recent_empty_tv);

        ListView roomList = (ListView) findViewById(R.id.chat_room_recent_visit_list);

        roomList.setEmptyView(emptyView);
        adapter = new RecentRoomAdapter(this);
        roomList.setAdapter(adapter);
        roomList.setOnItemClickListener(this);

        // notifyForDescendants is false, so only changes reported on historiesUri itself reach
        // roomObserver.
        getContentResolver().registerContentObserver(ChatRoomProvider.historiesUri, false, roomObserver);

        // The controller gets its lifecycle calls from this activity's matching callbacks,
        // beginning with onCreate here.
        presenter = new ChatRoomEnterController(this, new RecentRoomsCallback(this));
        presenter.onCreate(savedInstanceState);        
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
        GroupCallManager.getInstance(getApplicationContext()).addCallListener(callStateListener);

        // Runs on every onStart, so the list is reloaded each time the activity becomes visible
        // again.
        loadRecentRooms();
    }

    @Override
    protected void onServiceBound() {
    	super.onServiceBound();

    	presenter.onServiceCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    };

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RoomInfo r = (RoomInfo) parent.getAdapter().getItem(position);
		// The clicked RoomInfo is passed to the controller with false and 0 as given.
		presenter.enterRoom(r, false, 0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The controller writes its state into outState before the superclass saves its own.
		presenter.onSaveInstanceState(outState);

		super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        // Removes what onCreate and onStart registered: the history observer and the call-state
        // listener.
        getContentResolver().unregisterContentObserver(roomObserver);
        GroupCallManager.getInstance(getApplicationContext()).removeCallListener(callStateListener);
        super.onDestroy();
    };
    
    final void loadRecentRooms() {
    	new LoadRecentRoomsTask().execute();
    }    
    
    void setRooms(List<RoomInfo> rooms) {
    	adapter.setRooms(rooms);
    }
    
    void appendRooms(List<RoomInfo> rooms) {
    	// Adds to the rooms already shown instead of replacing them as setRooms does.
    	adapter.addRooms(rooms);
    }

    class LoadRecentRoomsTask extends AsyncTask<Void, Void, List<RoomInfo>> {

        @Override
        protected void onPreExecute() {
            // A progress indicator covers the load, and both branches of showRooms hide it.
            showProgress(R.string.xhalo_loading);
        }

        @Override
        protected List<RoomInfo> doInBackground(Void... params) {
			// Stays null when there is no history; showRooms treats null like an empty list.
			List<RoomInfo> rooms = null;

			long start = SystemClock.uptimeMillis();

			List<RoomTimestamps> tsList = ChatRoomDb.loadRoomHistories(ChatRoomRecentActivity.this);

			if (tsList != null && ! tsList.isEmpty()) {
				long[] ids = new long[tsList.size()];
				rooms = new ArrayList<RoomInfo>();

				// 生成RoomInfo结构、以及拼接房间ID
				for (int i = 0; i < tsList.size(); i ++) {
					// Each history's endTime is used as the room id. Details are merged into these
					// placeholder RoomInfos, which stay in history order.
					ids[i] = tsList.get(i).endTime;
					RoomInfo r = new RoomInfo();
					r.roomId = ids[i];
					rooms.add(r);
				}

				// 通过ID加载详细的房间资料
				List<RoomInfo> details = ChatRoomDb.loadRoomInfos(ChatRoomRecentActivity.this, ids);

				// 将详细资料合并到生成的RoomInfo结构中
				ChatRoomDb.mergeRoomInfos(rooms, details);

				// 过滤掉房主ID是0或房间名为空的房间
				List<RoomInfo> candidates = new ArrayList<RoomInfo>();
				// Drops rooms whose merged details lack an owner or a name; for example, 5
				// histories with one unresolved owner leave 4 rooms.
				for (RoomInfo r : rooms) {
					if (r.ownerUid != 0 && r.roomName != null && r.roomName.length() != 0) {
						candidates.add(r);
					}
				}
				rooms = candidates;
				// The elapsed time and the number of detail rows are recorded only in non-release
				// builds.
				if (!DebugFlags.IS_RELEASE) {
					PerformanceCounter.getInstance().record("最近访问房间列表", details.size(), SystemClock.uptimeMillis() - start);
				}
			}
    		return rooms;
        }

        @Override
		protected void onPostExecute(List<RoomInfo> result) {
        	showRooms(result);
        }
        
        protected void showRooms(List<RoomInfo> result) {
            if (result != null && ! result.isEmpty()) {
            	setRooms(result);
            	hideProgress();
                try {
                    // After the local list is shown, current info for the same room ids is
                    // requested through RoomStatusCallback. An unbound service is only logged, and
                    // the local data stays on screen.
                    long[] roomIds = new long[result.size()];
                    for (int i = 0; i < result.size(); i ++) {
                        roomIds[i] = result.get(i).roomId;
                    }
                    ChatRoomOutlets.fetchRoomInfos(roomIds, new RoomStatusCallback(ChatRoomRecentActivity.this));
                } catch (YYServiceUnboundException e) {
                    LevelLogUtil.debug(logTag, "Unbound Exception", e);
                }
            } else {
            	hideProgress();
                emptyView.setText(R.string.xhalo_chat_room_no_recent_visit);
            	// An empty list is still set, so earlier rooms are cleared and the ListView shows
            	// emptyView.
            	setRooms(new ArrayList<RoomInfo>());
            }
        }
    }
}

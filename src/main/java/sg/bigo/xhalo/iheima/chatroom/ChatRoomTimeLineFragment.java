/*
 * Shows the chat room's message timeline in a list whose adapter uses the message manager's shared
 * list directly. The fragment registers as a listener in onCreateView and redraws the adapter on
 * each event and whenever it becomes visible. Pause and resume both reschedule refreshTask 300 ms
 * ahead, with resumed recording which of the two happened last. onDestroy removes the listener and
 * cancels the pending task.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ChatRoomTimeLineFragment extends BaseFragment implements View.OnClickListener, RoomBaseListener {
    private static final String LOG_TAG = ChatRoomTimeLineFragment.class.getSimpleName();
    private LinearLayout noMsgTips;

    private ListView msgList;
    ChatMessageAdapter timeLineAdapter;

    /**
     * Filled from ConfigServiceProxy.getRegionCode in onCreateView; stays 0 if the proxy throws.
     */
    private int myUid = 0;

    /**
     * True between onResumeManually and the next pause or release.
     */
    AtomicBoolean resumed = new AtomicBoolean(false);

    private Runnable refreshTask = new RoomStatusRefreshTask(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xhalo_fragment_chatroom_time_line, null);

        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        noMsgTips = (LinearLayout) view.findViewById(R.id.ll_no_msg_tips);

        msgList = (ListView) view.findViewById(R.id.lv_chatroom_msg_list);

        // The third argument is 0 here and 1 in the "more" variant; the adapter gets the shared
        // list itself, not a snapshot.
        timeLineAdapter = new ChatMessageAdapter(getActivity(), uiHandler, 0);
        timeLineAdapter.setListView(msgList);
        timeLineAdapter.setMessages(ChatRoomManager.getInstance().getMessageManager().getMessages());
        timeLineAdapter.setSelfUid(myUid);
        msgList.setAdapter(timeLineAdapter);
        ChatRoomManager.getInstance().getMessageManager().addListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resume is triggered by hand here so the first refresh is scheduled as soon as the view
        // exists.
        onResumeManually();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        LevelLogUtil.debug(LOG_TAG, "onDestroy");
        try {
            // Listener removal comes first so no event reaches this fragment once its resources
            // are released; any exception, including one from super.onDestroy, is caught and
            // printed.
            ChatRoomManager.getInstance().getMessageManager().removeListener(this);
            releaseResources();
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops the pending list refresh so nothing runs on the destroyed view. */
    private void releaseResources() {
        uiHandler.removeCallbacks(refreshTask);
        resumed.set(false);
    }

    @Override
    public void onPauseManually() {
        LevelLogUtil.debug(LOG_TAG, "onPauseManually");
        super.onPauseManually();
        resumed.set(false);
        // Removing before posting keeps at most one refreshTask queued, even after a quick pause
        // and resume.
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.postDelayed(refreshTask, 300);
    }

    @Override
    public void onResumeManually() {
        LevelLogUtil.debug(LOG_TAG, "onResumeManually");
        super.onResumeManually();
        resumed.set(true);

        uiHandler.removeCallbacks(refreshTask);
        uiHandler.postDelayed(refreshTask, 300);

        // Forces a redraw through setUserVisibleHint, which by now has an adapter.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible && timeLineAdapter != null) {
            // timeLineAdapter is created in onCreateView. If the system calls this first with
            // visible set to true, the redraw is skipped.
            timeLineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBaseEvent() {
        // Events arriving while the fragment is unavailable are dropped; no redraw is queued for
        // later.
        if (!isUnavailable()) {
            if (timeLineAdapter != null) {
                timeLineAdapter.notifyDataSetChanged();
            }
        }

    }
}

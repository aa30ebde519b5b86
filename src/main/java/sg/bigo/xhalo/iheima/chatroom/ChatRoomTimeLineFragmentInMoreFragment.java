/*
 * Shows the room timeline inside the "more" screen, above a ChatRoomBottomFucView input bar. The
 * adapter starts on a snapshot; each resume switches it to the manager's live list and registers
 * for events, and each pause copies the live list into localMsgs, shows that copy and unregisters,
 * so the list stays still while off screen. Touches on the list area hide the soft keyboard, and
 * the bottom bar listens to the connection manager until onDestroy.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.ChatRoomBottomFucView;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class ChatRoomTimeLineFragmentInMoreFragment extends BaseFragment implements View.OnClickListener, RoomBaseListener {
    private static final String LOG_TAG = ChatRoomTimeLineFragmentInMoreFragment.class.getSimpleName();

    private LinearLayout noMsgTips;

    private ListView msgList;
    private ChatMessageAdapter msgAdapter;
    private InputMethodManager inputManager;

    /**
     * Starts as an empty private list and is replaced by the manager's shared list in
     * onCreateView.
     */
    private List<ChatMessage> msgs = new ArrayList<ChatMessage>();
    /**
     * Snapshot that is cleared and refilled on every switch to local mode.
     */
    private List<ChatMessage> localMsgs = new ArrayList<ChatMessage>();

    /**
     * Filled from ConfigServiceProxy.getUid; stays 0 if the proxy throws.
     */
    private int myUid = 0;

    private LinearLayout listContainer;
    private ChatRoomBottomFucView bottomBar;

    private RelativeLayout bgView;
    private FrameLayout msgFrame;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.xhalo_fragment_chat_room_timeline_in_more_fragnet, null);
        bgView = (RelativeLayout) rootView.findViewById(R.id.bg_view);
        noMsgTips = (LinearLayout) rootView.findViewById(R.id.ll_no_msg_tips);
        listContainer = (LinearLayout) rootView.findViewById(R.id.ll_chatroom_msg_list);
        msgFrame = (FrameLayout) rootView.findViewById(R.id.fl_chatroom_msg_list);
        msgFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press hides the keyboard; returning false lets the frame still handle
                // the touch and the click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
        msgFrame.setOnClickListener(this);
        try {
            myUid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Checked before msgs is reassigned below, so on first creation the list is still empty
        // and the tip is shown; pause or resume hides it once messages exist, and nothing in this
        // class shows it again.
        if (msgs.isEmpty()) {
            noMsgTips.setVisibility(View.VISIBLE);
        }
        msgList = (ListView) rootView.findViewById(R.id.lv_chatroom_msg_list);
        msgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves scrolling and item taps to the list.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });
        msgs = ChatRoomManager.getInstance().getMessageManager().getMessages();
        // Reordering runs before the first snapshot is taken below.
        ChatRoomManager.getInstance().getMessageManager().reorderMessages();
        msgAdapter = new ChatMessageAdapter(getActivity(), uiHandler, 1);
        msgAdapter.setListView(msgList);
        msgAdapter.setSelfUid(myUid);
        // Starts on a snapshot; the adapter moves to the live list only in onResumeManually.
        changeToLocalMsg(true);
        msgList.setAdapter(msgAdapter);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        bottomBar = (ChatRoomBottomFucView) rootView.findViewById(R.id.chat_room_more_fuc_bottom);
        bottomBar.hideRandomChangeView();
        // Paired with removeListener in onDestroy.
        ChatRoomManager.getInstance().getConnectionManager().addListener(bottomBar);
        return rootView;
    }

    // while paused the adapter shows a snapshot copy instead of the live message list
    private void changeToLocalMsg(boolean toLocal) {
        LevelLogUtil.debug(LOG_TAG, "changeToLocalMsg " + toLocal);
        if (toLocal) {
            localMsgs.clear();
            localMsgs.addAll(msgs);
            msgAdapter.setMessages(localMsgs);
        } else {
            msgAdapter.setMessages(msgs);
        }
    }

    @Override
    public void onPauseManually() {
        LevelLogUtil.debug(LOG_TAG, "onPauseManually");
        super.onPauseManually();
        changeToLocalMsg(true);
        // Unregistered after the snapshot, so events while paused no longer refresh the adapter.
        ChatRoomManager.getInstance().getMessageManager().removeListener(this);

        if (!msgs.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }
        hideKeyboard();
    }

    @Override
    public void onResumeManually() {
        LevelLogUtil.debug(LOG_TAG, "onResumeManually");
        super.onResumeManually();
        // Back on the live list before re-registering, so the first event refreshes what the
        // manager now holds.
        changeToLocalMsg(false);
        ChatRoomManager.getInstance().getMessageManager().addListener(this);

        if (!msgs.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        ChatRoomManager.getInstance().getConnectionManager().removeListener(bottomBar);
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_chatroom_msg_list) {
            hideKeyboard();
        }
    }

    public void hideKeyboard() {
        // Uses the bottom bar's window token, so it needs onCreateView to have run; inputManager
        // and bottomBar are null before that.
        inputManager.hideSoftInputFromWindow(bottomBar.getWindowToken(), 0);
    }

    @Override
    public void onBaseEvent() {
        if (!isUnavailable()) {
            if (msgAdapter != null) {
                // Uses refresh rather than notifyDataSetChanged; skipped while the fragment is
                // unavailable or before the adapter exists.
                msgAdapter.refresh();
            }
        }
    }
}

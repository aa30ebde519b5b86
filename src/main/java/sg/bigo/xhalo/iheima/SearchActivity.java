package sg.bigo.xhalo.iheima;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterController;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomListAdapter;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache;
import sg.bigo.xhalo.iheima.chatroom.InRoomBar;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;

/**
 * Searches the chat rooms and the users by a keyword: the rooms found come first, then the users
 * whose id matches; a tap enters the room or opens the user.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_search);
        // On recreation the fragment manager restores the fragment; adding another would stack two
        // pages.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_fragment_container, new SearchFragment()).commit();
        }
    }

    /** The search page: the search box, the results and the loading and empty views. */
    public static class SearchFragment extends BaseFragment {
        /**
         * onDestroy clears this handler's callbacks and messages, so nothing it posted runs on a
         * destroyed page.
         */
        final Handler handler = new Handler(Looper.getMainLooper());
        ChatRoomEnterController chatRoomEnterController;
        ChatRoomListAdapter searchAdapter;
        final SearchHelper searchHelper = new SearchHelper();
        List<RoomInfo> roomList = new ArrayList<RoomInfo>();
        String keyword;

        View loadingView;
        View emptyView;
        View resultView;
        private EditText searchEdit;
        private InRoomBar inRoomBar;
        private final SearchRefreshCallback refreshCallback = new SearchRefreshCallback(this);
        private final RoomMemberMapCallback memberCallback = new RoomMemberMapCallback(this);

        /** Runs the search of the current keyword, again when asked to refresh. */
        class SearchHelper {
            void search(String word) {
                // The keyword is kept for refresh, and result callbacks compare against it. A
                // newer search makes results for the older one be dropped.
                keyword = word;
                refresh();
            }

            void refresh() {
                // There is nothing to search before the first keyword or while detached, for
                // example when a refresh comes from the room listener.
                if (TextUtils.isEmpty(keyword) || getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                resultView.setVisibility(View.GONE);
                // The callback carries the keyword it was made for, so late results can be matched
                // against the current one.
                ChatRoomOutlets.searchRooms(keyword, new RoomListSearchCallback(SearchFragment.this, keyword));
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            chatRoomEnterController = new ChatRoomEnterController((BaseActivity) getActivity(),
                    new SearchRoomCallback(this));
            chatRoomEnterController.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.xhalo_fragment_search_info_main, container, false);
            searchEdit = (EditText) v.findViewById(R.id.search_edt);
            loadingView = v.findViewById(R.id.loading_view);
            emptyView = v.findViewById(R.id.search_no_result);
            resultView = v.findViewById(R.id.search_result_list);
            ListView list = (ListView) v.findViewById(R.id.search_result_list);
            searchAdapter = new ChatRoomListAdapter(getActivity());
            list.setAdapter(searchAdapter);
            list.setOnItemClickListener(new SearchItemClickListener(this));
            inRoomBar = (InRoomBar) v.findViewById(R.id.in_room_bar);
            inRoomBar.setIEnterRoom(new InRoomBarListener(this));
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    // A key event, such as the enter key, also starts the search, not only the
                    // search action.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null) {
                        startSearch();
                        return true;
                    }
                    return false;
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the box hides all three views. The stored keyword stays as it was.
                    if (s.length() == 0) {
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        resultView.setVisibility(View.GONE);
                    }
                }
            });
            // Nothing shows until the first search.
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            return v;
        }

        void startSearch() {
            // Text is trimmed, so blank input starts no search.
            String word = searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(word)) {
                return;
            }
            // The host can be null while detaching; the search still runs.
            BaseActivity host = getHostActivity();
            if (host != null) {
                host.hideKeyboard(searchEdit);
            }
            searchHelper.search(word);
        }

        /** The rooms came back: the users are searched next, and both lists show together. */
        void onRoomsFound(List<RoomInfo> rooms) {
            // A null room list is taken as empty.
            roomList = rooms != null ? rooms : new ArrayList<RoomInfo>();
            // The member cache listener is removed only in onDestroy.
            ChatRoomMemberInfoCache.getInstance().addListener(memberCallback);
            try {
                UserServiceOutlets.searchUsers(keyword, new SearchUsersCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                try {
                    // An unbound service goes through the same path as a failed user search.
                    new SearchUsersCallback(this).onFailed(9);
                } catch (android.os.RemoteException ignored) {
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // The room listener is held only while resumed. It is added here and removed in
            // onPause.
            GroupCallManager.getInstance(getActivity()).addRoomListener(refreshCallback);
            chatRoomEnterController.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            GroupCallManager.getInstance(getActivity()).removeRoomListenerAsync(refreshCallback);
            chatRoomEnterController.onPause();
        }

        @Override
        public void onDestroy() {
            ChatRoomMemberInfoCache.getInstance().removeListener(memberCallback);
            chatRoomEnterController.onDestroy();
            handler.removeCallbacksAndMessages(null);
            super.onDestroy();
        }
    }
}

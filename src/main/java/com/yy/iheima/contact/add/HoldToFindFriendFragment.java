package com.yy.iheima.contact.add;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.buddy.FindNeighborListener;
import com.yy.sdk.protocol.friend.NeighborInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds the users near the user (the radar of the add-friend screen): the user's position is sent
 * every few seconds while the screen is open, and each user found is listed once with a button to
 * send a friend request.
 */
public class HoldToFindFriendFragment extends BaseFragment {
    /** How long a search lasts before it stops by itself. */
    private static final long SEARCH_TIME = 60 * 1000;

    /**
     * Bound to the main looper, so every runnable posted here touches the views on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Set<Integer> foundUids = new HashSet<Integer>();
    View anchorView;
    ListView listView;
    View emptyView;
    TextView emptyText;
    SearchResultAdapter adapter;
    /**
     * Kept as fields so removeCallbacks finds the very instances that were posted.
     */
    final Runnable searchRunnable = new NeighborSearchRunnable(this);
    final Runnable stopRunnable = new StopNeighborSearchRunnable(this);
    private final Runnable emptyViewRunnable = new UpdateEmptyViewRunnable(this);
    private boolean layoutReady;

    /** Hears the users found near the user and pulls their profiles. */
    final FindNeighborListener neighborListener = new FindNeighborListener() {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onNeighborsFound(NeighborInfo[] neighbors) {
            // Answers with no data, or arriving after the fragment lost its activity, are dropped.
            if (neighbors == null || getActivity() == null) {
                return;
            }
            // One uid per neighbor, in order; duplicates are not removed here.
            int[] uids = new int[neighbors.length];
            for (int i = 0; i < neighbors.length; i++) {
                uids[i] = neighbors[i].uid;
            }
            try {
                UserInfoPuller.getInstance(getActivity().getApplicationContext()).fetchUserInfos(uids,
                        new NeighborListener(HoldToFindFriendFragment.this));
            } catch (YYServiceUnboundException e) {
                // The found users are dropped for this round; the search itself goes on.
                BaseLogger.warn("HoldToFind", "pull neighbors failed: service unbound");
            }
        }

        @Override
        public void onSearchError(int errCode) {
            BaseLogger.info("HoldToFind", "find neighbors failed:" + errCode);
            // An error and a finished search both refresh the empty view.
            scheduleEmptyViewUpdate();
        }

        @Override
        public void onSearchFinished() {
            scheduleEmptyViewUpdate();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hold_to_find_friend, container, false);
        DefaultRightTopBar topBar = (DefaultRightTopBar) root.findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.s_hold_finding);
        topBar.setLeftClickListener(new BackClickListener(this));
        anchorView = root.findViewById(R.id.iv_radar);
        listView = (ListView) root.findViewById(R.id.list_view);
        emptyView = root.findViewById(R.id.layout_empty);
        emptyText = (TextView) root.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.s_hold_finding);
        adapter = new SearchResultAdapter(getActivity());
        listView.setAdapter(adapter);
        // The search waits for the layout; onLayoutReady starts it.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaitListener(this));
        return root;
    }

    /** The screen is laid out: the search starts. */
    void onLayoutReady() {
        // Layout passes repeat, so the flag starts the search once; later starts come from
        // onResume.
        if (!layoutReady) {
            layoutReady = true;
            startSearch();
        }
    }

    void startSearch() {
        // Removing before posting replaces any pending run: one search now and one stop
        // SEARCH_TIME (60 s) after the latest start.
        handler.removeCallbacks(searchRunnable);
        handler.post(searchRunnable);
        handler.removeCallbacks(stopRunnable);
        handler.postDelayed(stopRunnable, SEARCH_TIME);
    }

    /** A request is about to be sent: the search stops so the list holds still. */
    void prepareForRequest() {
        handler.removeCallbacks(searchRunnable);
        // Posted rather than run directly, so it runs after whatever is already queued on the
        // handler.
        handler.post(stopRunnable);
    }

    void scheduleEmptyViewUpdate() {
        handler.removeCallbacks(emptyViewRunnable);
        handler.post(emptyViewRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(searchRunnable);
        // Leaving the screen stops the search as sending a request does.
        handler.post(stopRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first layout, onLayoutReady starts the search instead.
        if (layoutReady) {
            startSearch();
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending runnable, so nothing touches the views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

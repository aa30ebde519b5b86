/*
 * Shows one ranking list of users fetched through ChatRoomRpc.sendHelloList for the type given in
 * its arguments. The root view is built once and cached; later onCreateView calls detach it from
 * its old parent and return it, so rows and the single request survive the pager recreating the
 * view. A result fills the adapter and a tip showing the user's rank and its change, while failure
 * callbacks resend the request until a third failure shows an error view. Row clicks open that
 * user's contact, and RankingScrollListener passes scroll state and visible rows to the adapter.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.chatroom.callback.GetHelloListListener;
import sg.bigo.drarimex.sdk.protocol.gift.HLUserInfo;

public class RankingListFragment extends BaseFragment implements AdapterView.OnItemClickListener, GetHelloListListener {

    private final String TAG = "RankingListFragment";
    
    private View rootView; // 缓存的根视图
    RankingAdapter adapter;
    private ListView listView;
    private TextView topTipsView;
    private ProgressBar progressBar;
    private ViewStub errorStub;
    private View errorView;
    private View topPanel;
    /**
     * Failures reported through onStatus so far; the third one stops retrying.
     */
    private int retryCount;
    
    private int rankingType;
    
    public static RankingListFragment newInstance(int type) {
        RankingListFragment f = new RankingListFragment();        
        Bundle bundle = new Bundle();
        bundle.putInt("RANKING_TYPE", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root is still attached to its old parent, and a view that has a parent cannot
        // be added again, so that parent's children are removed.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        } else {
            
            // A missing arguments bundle or key falls back to type 1.
            rankingType = getArguments() != null ? getArguments().getInt("RANKING_TYPE", 1) : 1;
            
            rootView = View.inflate(getActivity(), R.layout.xhalo_fragment_ranking_list_layout, null);
            
            listView = (ListView) rootView.findViewById(R.id.list);
            topTipsView = (TextView) rootView.findViewById(R.id.tv_top_tips);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            errorStub = (ViewStub) rootView.findViewById(R.id.vs_xhalo_get_error);
            topPanel = rootView.findViewById(R.id.ranking_top_panel);
            
            adapter = new RankingAdapter(rankingType, getActivity()); 
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(new RankingScrollListener(this));
            
            // The request is sent only when the view is first built, not on reuse.
            loadRanking();
            retryCount = 0;
        }
        return rootView;
    }
    
    private void loadRanking() {
        try {
            ChatRoomRpc.sendHelloList(rankingType, this);
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHelloListReceived(int resultCode,
            int type, int mrn, int mrp,
            List<HLUserInfo> list) throws RemoteException {
        LevelLogUtil.debug(TAG, "onGetHelloList type=" + type + " mrn=" + mrn + " mrp=" + mrp + "  list=" + list);
        if (getActivity() == null) return;
        // mrn > 0 means a rank to show; mrn 5 and mrp 8 give diff -3 and the "up" tip with 5 and
        // 3, mrn 8 and mrp 5 the "down" tip with 8 and 3, and mrp 0 the plain tip.
        if (mrn > 0) {
            int diff = mrn - mrp;
            if (diff == 0 || mrp == 0) {
                topTipsView.setText(getString(R.string.xhalo_rank_top_tips_normal, mrn));
            } else if (diff < 0){
                topTipsView.setText(getString(R.string.xhalo_rank_top_tips_up, mrn, Math.abs(diff)));
            } else {
                topTipsView.setText(getString(R.string.xhalo_rank_top_tips_down, mrn, diff));
            }
            topPanel.setVisibility(View.VISIBLE);
        }
        
        // A null list keeps the current rows, but the progress bar is hidden either way.
        if (list != null) {
            adapter.setUsers(list);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStatus(int status) throws RemoteException {
        LevelLogUtil.debug(TAG, "onGetHelloListFail");
        if (getActivity() == null) return;
        retryCount += 1;
        // Failures 1 and 2 resend, so at most three requests go out before the error view appears.
        if (retryCount < 3) {
            loadRanking();
        } else {
            // The stub can be inflated only once, so the inflated view is kept and reused.
            if (errorView == null) {
                errorView = errorStub.inflate();
            }
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are HLUserInfo objects; the row's uid picks the contact to open.
        HLUserInfo helloUser = (HLUserInfo) adapter.getItem(position);        
        ContactLauncher.openContactByUid(getActivity(), helloUser.uid);
    }
}

/*
 * Paged list of gift-exchange history records for one exchange type. onViewCreated requests the
 * first page with timestamp 0, and onScroll requests the next page keyed by the last row's
 * exchange_time once the user nears the end. The loading flag is a gate meaning a request may be
 * sent: loadPage claims it atomically and the response callbacks reopen it, so at most one request
 * is outstanding. onExchangeHistory appends rows and schedules a delayed refresh, while
 * onExchangeHistoryEnd reports a failed read.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.callback.ChatRoomRpc;
import sg.bigo.drarimex.sdk.module.chatroom.callback.IGetGiftExchangeHistoryListener;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class GiftExchangeHistoryListFragment extends ListFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, IGetGiftExchangeHistoryListener {

    /**
     * Read from the "exchange_type" argument; 1 makes row clicks open the sender, any other value
     * the receiver.
     */
    private int exchangeType;
    private int page = 1;
    /**
     * True means a new page may be requested; it starts true so the first loadPage goes through.
     */
    private AtomicBoolean loading = new AtomicBoolean(true);
    private int pageSize = 30;
    GiftExchangeHistoryAdapter listAdapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; used to post the delayed
     * list refresh.
     */
    private Handler handler = new Handler(Looper.myLooper());

    public static GiftExchangeHistoryListFragment newInstance(int exchangeType) {
        GiftExchangeHistoryListFragment f = new GiftExchangeHistoryListFragment();        
        Bundle bundle = new Bundle();
        bundle.putInt("exchange_type", exchangeType);
        f.setArguments(bundle);
        return f;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);        
        
        // A missing arguments bundle or key falls back to type 1.
        exchangeType = getArguments() != null ? getArguments().getInt("exchange_type", 1) : 1;
        
        listAdapter = new GiftExchangeHistoryAdapter(exchangeType);
        this.setListAdapter(listAdapter);
        // The list stays in its progress state until the first response calls setListShown(true).
        this.setListShown(false);
        loadPage(pageSize, 0);        
        getListView().setOnScrollListener(this);
        getListView().setDividerHeight(0);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the gate makes loadPage skip requests until a late response reopens it.
        loading.set(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // 加载下一页
        if (getListView().getLastVisiblePosition() + 10 > totalItemCount && loading.get()
                && NetworkUtil.isNetworkAvailable(getActivity())) {
            // Reached when the last visible position plus 10 exceeds the total, the gate is open
            // and the network is up; last visible 25 of 30 rows gives 35 > 30.
            int count = listAdapter.getCount();

            // An empty adapter has no timestamp to page from, so nothing is requested; the first
            // page comes only from onViewCreated.
            if (count - 1 >= 0) {
                GiftExchangeHistoryAdapter.ExchangeItem lastItem = (GiftExchangeHistoryAdapter.ExchangeItem) listAdapter.getItem(count-1);
                loadPage(pageSize, lastItem.info.exchange_time);
            }
        }
    }

    private void loadPage(int pageSize, long seqOrTimestamp) {
        // getAndSet(false) claims the gate atomically, so two quick scroll events cannot both send
        // a request.
        if (loading.getAndSet(false)) {
            try {
                ChatRoomRpc.sendGiftExchangeHistory(exchangeType, page, pageSize, seqOrTimestamp, this);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // When the service is unbound the gate reopens so a later scroll can try again.
                loading.set(true);
            }
        }
    }

    @Override
    public void onExchangeHistory(int resultCode, int exchangeType, int page, int count,
            long lastReadTime, String sortType, List<VGiftExchangeInfo> items)
            throws RemoteException {

        if (getActivity() != null) {
            // A zero lastReadTime keeps the adapter's previous value.
            if (lastReadTime != 0) {
                listAdapter.lastReadTime = lastReadTime;
            }
            // items is dereferenced here and below, so a null list would throw.
            if (!items.isEmpty()) {
                listAdapter.addItems(items);
            }

            setListShown(true);
            if (listAdapter.getCount() == 0) {
                setEmptyText("没有记录");
            }

            // Schedules a HistoryRefreshRunnable for this fragment 300 ms later on the fragment's
            // handler.
            handler.postDelayed(new HistoryRefreshRunnable(this), 300);
        }

        // Runs even when detached: the gate reopens only when count equals the number of items
        // received, e.g. 30 and 30; otherwise paging stops.
        loading.set(count == items.size());
    }

    @Override
    public void onExchangeHistoryEnd(int result) throws RemoteException {
        // A failed read reopens the gate so scrolling can retry; shown rows get a toast, an empty
        // list gets the failure text.
        loading.set(true);
        if (getActivity() != null) {
            if (listAdapter.getCount() > 0) {
                Toast.makeText(getActivity(), "读取记录失败", Toast.LENGTH_SHORT).show();
            } else {
                setListShownNoAnimation(true);
                setEmptyText("读取记录失败");
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GiftExchangeHistoryAdapter.ExchangeItem item = (GiftExchangeHistoryAdapter.ExchangeItem) listAdapter.getItem(position);        
        // Type 1 opens the sender's contact, other types the receiver's.
        int uid = (exchangeType == 1) ? item.info.from_uid : item.info.to_uid;
        
        // The row's highlight is cleared and redrawn before the contact screen opens.
        item.highlighted = false;
        listAdapter.notifyDataSetChanged();
        
        ContactLauncher.openContactByUid(getActivity(), uid);        
    }
    
    /**
     * Redraws rows with the adapter's current data; the history activity calls this when user info
     * has loaded.
     */
    public void refresh() {
        listAdapter.notifyDataSetChanged();
    }

}

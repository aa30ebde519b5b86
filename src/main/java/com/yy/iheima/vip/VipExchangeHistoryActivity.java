/*
 * Lists the user's past activation-code exchanges in a pull-to-refresh list, paged by a time
 * cursor. Once the service is bound, cursorTime is set to the current epoch second, and
 * loadHistory asks VipOutlet for up to 20 records through an ExchangeHistoryCallback. Further
 * pages load on pull-up only while hasMore is true. exchangeList, cursorTime, hasMore,
 * loadingProgress, showList, sortByTime and finishRefresh are package-private, so code outside
 * this class can read and drive them. The adapter renders exchangeList directly.
 */
package com.yy.iheima.vip;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.VipOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.vip.VipActiveCodeExchangeInfo;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VipExchangeHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String logTag = VipExchangeHistoryActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topBar;
    PullToRefreshListView refreshListView;
    private ListView listView;
    private View emptyView;
    RelativeLayout loadingProgress;
    /**
     * Epoch seconds passed as the paging cursor; set to now on each service bind.
     */
    int cursorTime;
    private ExchangeHistoryAdapter adapter;
    /**
     * Backing list of the adapter. Any change must be followed by notifyDataSetChanged, as
     * finishRefresh does, or the ListView shows stale rows.
     */
    List<VipActiveCodeExchangeInfo> exchangeList = new ArrayList<VipActiveCodeExchangeInfo>();
    /**
     * Gates pull-up loading; it starts true so the first pull-up may fetch.
     */
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_vip_history);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.top_bar);
        topBar.setTitle(R.string.vip_exchange_history);
        refreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);

        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
        // Header and footer are added before setAdapter, which older Android versions require. The
        // ListView then wraps the adapter, so header rows do not shift exchangeList positions.
        addHeaderView();
        addFooterView();

        adapter = new ExchangeHistoryAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        loadingProgress = (RelativeLayout) findViewById(R.id.loading_progress);
    }

    private void addHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.header_vip_exchange, listView, false);
        listView.addHeaderView(header);
    }

    private void addFooterView() {
        View view = View.inflate(this, R.layout.layout_list_header_txt, null);
        // Reuses a header-text layout as the footer, with its text view hidden.
        view.findViewById(R.id.tv_header).setVisibility(View.GONE);
        listView.addFooterView(view);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Each bind restarts paging from the current time, in whole seconds.
        cursorTime = (int) (System.currentTimeMillis() / 1000);
        loadHistory();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        BaseLogger.debug(logTag, "onPullDownToRefresh");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        BaseLogger.debug(logTag, "onPullUpToRefresh");
        if (hasMore)
            loadHistory();
    }

    private void loadHistory() {
        try {
            // Page size is 20, starting from the current cursorTime.
            VipOutlet.fetchExchangeHistory(cursorTime, 20, new ExchangeHistoryCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void showList(final List<VipActiveCodeExchangeInfo> history) {
        // Posts the rendering to the UI thread, so this may be called from any thread.
        runOnUiThread(new HistoryLoadRunnable(this, history));
    }

    final void sortByTime(List<VipActiveCodeExchangeInfo> history) {
        // Sorts in place with a comparator bound to this activity; the list passed in is
        // reordered.
        Collections.sort(history, new HistoryTimeComparator(this));
    }

    final void finishRefresh() {
        // Ends the pull indicator and redraws the rows from exchangeList.
        refreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    class ExchangeHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return exchangeList.size();
        }

        @Override
        public Object getItem(int position) {
            return exchangeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids follow list order rather than the record.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled. A new one is inflated only when none is offered, and its holder
            // is stored as the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = createItemView();
            }

            ExchangeRecordHolder holder = (ExchangeRecordHolder) convertView.getTag();
            VipActiveCodeExchangeInfo info = exchangeList.get(position);
            holder.bind(info);
            return convertView;
        }

        private View createItemView() {
            View convertView = View.inflate(VipExchangeHistoryActivity.this, R.layout.item_vip_exchange, null);
            ExchangeRecordHolder holder = new ExchangeRecordHolder(convertView);
            convertView.setTag(holder);
            return convertView;
        }

    }

    class ExchangeRecordHolder {
        private TextView checkTimeText;
        private TextView activeCodeText;
        private TextView feeText;
        private TextView activeDayText;

        public ExchangeRecordHolder(View convertView) {
            checkTimeText = (TextView) convertView.findViewById(R.id.tv_check_time);
            activeCodeText = (TextView) convertView.findViewById(R.id.tv_active_code);
            feeText = (TextView) convertView.findViewById(R.id.tv_vip_fee);
            activeDayText = (TextView) convertView.findViewById(R.id.tv_vip_active_day);
        }

        private void bind(VipActiveCodeExchangeInfo info) {
            // checkTime is in seconds. Multiplying by 1000L keeps the math in long, since
            // 3,000,000 seconds times 1000 already exceeds the int maximum 2,147,483,647.
            checkTimeText.setText(FileUtil2.formatDate(new Date(info.checkTime * 1000L)));
            activeCodeText.setText(getString(R.string.item_vip_active_code) + info.activeCode);
            // exchangeDuration is divided by 60 and expireDate by 86400, both with integer
            // truncation; e.g. an expireDate of 200000 shows 2.
            feeText.setText(getString(R.string.item_vip_active_code_length, info.exchangeDuration / 60));
            activeDayText.setText(getString(R.string.item_vip_active_code_validate, info.expireDate / (24 * 60 * 60)));
        }
    }
}

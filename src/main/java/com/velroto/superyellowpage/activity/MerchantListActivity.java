package com.velroto.superyellowpage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.job.AsyncJobListener;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.SearchEntity;
import com.velroto.superyellowpage.modelbean.ShopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen listing the merchants a list link ("link" extra) names: the subclass starts the
 * request, job events arrive on the main thread, a tap opens the merchant's page.
 */
public abstract class MerchantListActivity extends Activity implements AsyncJobListener {

    protected static final int PAGE_SIZE = 20;

    /**
     * Bound to the main looper, so job events from other threads reach the views on the main
     * thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected String link;
    private ShopAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        link = getIntent().getStringExtra("link");
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        ListView list = new ListView(this);
        emptyView = new TextView(this);
        emptyView.setText("加载中…");
        emptyView.setPadding(32, 32, 32, 32);
        // Shown with the loading text while the adapter is empty, and later with the failure or
        // no-results text.
        list.setEmptyView(emptyView);
        adapter = new ShopAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VelrotoApiFactory.createYellowPageApi(MerchantListActivity.this)
                        .startDetailActivity(MerchantListActivity.this, adapter.getItem(position));
            }
        });
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        root.addView(list);
        // The empty view must be in the layout for the list to show and hide it.
        root.addView(emptyView);
        setContentView(root);
        // Called last, so a result that arrives early finds the adapter and empty view ready.
        requestList();
    }

    /** Starts loading the list; the job reports to this screen. */
    protected abstract void requestList();

    /** The merchants a finished job carries, or null when it failed. */
    protected abstract SearchEntity resultOf(int eventId, AsyncJob job);

    @Override
    public void update(final int eventId, final AsyncJob job) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Results arriving while the screen is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                SearchEntity entity = resultOf(eventId, job);
                // A null entity and a null merchant list both count as failure.
                showList(entity == null ? null : entity.merchantList);
            }
        });
    }

    protected void showList(List<ShopItem> shops) {
        adapter.clear();
        if (shops != null) {
            adapter.addAll(shops);
        }
        // A null list shows the failure text and an empty one the no-results text. A non-empty
        // list hides the empty view.
        emptyView.setText(shops == null ? "加载失败，请检查网络" : "没有结果");
    }

    /** One row per merchant: its name, and its address when known. */
    private final class ShopAdapter extends ArrayAdapter<ShopItem> {

        ShopAdapter() {
            // text1 is the field the adapter binds by default; getView then overwrites it with the
            // name.
            super(MerchantListActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1,
                    new ArrayList<ShopItem>());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // A null address shows as an empty second line.
            ShopItem item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item.getName());
            ((TextView) view.findViewById(android.R.id.text2)).setText(item.getAddress() == null ? "" : item.getAddress());
            return view;
        }
    }
}

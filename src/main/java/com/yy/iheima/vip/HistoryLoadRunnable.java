/*
 * Applies one page of exchange history to VipExchangeHistoryActivity. It hides the loading view,
 * sorts and appends the items, ends the refresh, turns off further paging when the page is short,
 * and advances the cursor.
 */
package com.yy.iheima.vip;

import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yy.sdk.module.vip.VipActiveCodeExchangeInfo;

import java.util.List;

class HistoryLoadRunnable implements Runnable {
    final VipExchangeHistoryActivity activity;
    final List items;

    HistoryLoadRunnable(VipExchangeHistoryActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        this.activity.loadingProgress.setVisibility(View.GONE);
        // Sorting happens before addAll, so only this page is ordered, not the whole accumulated
        // list.
        this.activity.sortByTime(this.items);
        this.activity.exchangeList.addAll(this.items);
        this.activity.finishRefresh();
        // A page shorter than 20 entries means there is nothing more to load
        if (this.items.size() < 20) {
            this.activity.hasMore = false;
            this.activity.refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            Toast.makeText(this.activity, "历史记录已加载完成", Toast.LENGTH_SHORT).show();
        }
        // An empty page keeps the previous cursor.
        if (this.items.size() > 0) {
            // The cursor takes the checkTime of the last item after sorting.
            this.activity.cursorTime = ((VipActiveCodeExchangeInfo) this.items.get(this.items.size() - 1)).checkTime;
        }
    }
}

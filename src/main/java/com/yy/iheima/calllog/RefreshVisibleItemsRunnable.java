/*
 * Refreshes the rows now on screen by calling updateViews on each ViewHolder tagged on a child's
 * R.id.ll_content view. Children without such a holder are skipped.
 */
package com.yy.iheima.calllog;

import android.view.View;

import com.yy.yymeet.R;

class RefreshVisibleItemsRunnable implements Runnable {
    
    final CallLogAdapter adapter;
    
    RefreshVisibleItemsRunnable(final CallLogAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void run() {
        if (this.adapter.listView != null) {
            final int childCount = this.adapter.listView.getChildCount();
            // isIdle is checked again before each child, so the adapter leaving its idle state
            // mid-pass ends the refresh there.
            for (int i = 0; i < childCount && this.adapter.isIdle(); i++) {
                final View viewLayout = this.adapter.listView.getChildAt(i).findViewById(R.id.ll_content);
                if (viewLayout != null && viewLayout.getTag() != null &&
                        viewLayout.getTag() instanceof CallLogAdapter.ViewHolder) {
                    final CallLogAdapter.ViewHolder viewHolder =
                            (CallLogAdapter.ViewHolder) viewLayout.getTag();
                    // A holder positioned past the end of records ends the whole pass, not just
                    // that row: with 3 records, a holder at position 5 stops the loop.
                    if (viewHolder.position >= this.adapter.records.size()) {
                        break;
                    }
                    viewHolder.updateViews(this.adapter);
                }
            }
        }
    }
    
}

/*
 * Walks the list view's current child rows and rebinds the content of each row whose ll_content
 * view is tagged with a CallLogViewHolder.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter.CallLogViewHolder;

class CallLogFragmentRefreshRunnable implements Runnable {
    final CallLogAdapter holder;

    CallLogFragmentRefreshRunnable(CallLogAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder.listView != null) {
            int count = this.holder.listView.getChildCount();
            // Rebind visible rows while the list stays idle
            for (int j = 0; j < count && this.holder.isScrollIdle(); j++) {
                View view = this.holder.listView.getChildAt(j).findViewById(R.id.ll_content);
                if (view != null && view.getTag() != null && (view.getTag() instanceof CallLogViewHolder)) {
                    ((CallLogViewHolder) view.getTag()).bindContent(this.holder);
                }
            }
        }
    }
}

/*
 * Walks the list view's child rows and, for each row whose ll_content view is tagged with a
 * ViewHolder, updates its views from the adapter.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.calllog.CallLogInImActivity.CallLogAdapter;
import sg.bigo.xhalo.iheima.calllog.CallLogInImActivity.CallLogAdapter.ViewHolder;

class CallLogInImRefreshRunnable implements Runnable {
    final CallLogAdapter holder;

    CallLogInImRefreshRunnable(CallLogAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder.listView != null) {
            int count = this.holder.listView.getChildCount();
            // The isSelectMode check runs on each pass, so once it turns false, the rows not yet
            // reached are left as they are.
            for (int j = 0; j < count && this.holder.isSelectMode(); j++) {
                View parent = this.holder.listView.getChildAt(j);
                View view = parent.findViewById(R.id.ll_content);
                if (!(view == null || view.getTag() == null || !(view.getTag() instanceof ViewHolder))) {
                    ((ViewHolder) view.getTag()).updateViews(this.holder);
                }
            }
        }
    }
}

package sg.bigo.xhalo.iheima.find;

import android.view.View;

import sg.bigo.xhalo.iheima.advert.AdvertManager;

/**
 * Rebuilds the advert rows from scratch on the UI thread each time a new array arrives.
 */
class AdListRefresher implements Runnable {
    final FindFragment.AdDataListener listener;
    final AdvertManager.AdvertData[] arr;

    AdListRefresher(FindFragment.AdDataListener listener, AdvertManager.AdvertData[] arr) {
        this.listener = listener;
        this.arr = arr;
    }

    @Override
    public void run() {
        // Skips the update once the host is gone or closing, since the views may no longer be
        // shown.
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing()) {
            return;
        }
        boolean hasActiveItem = false;
        // Old rows are removed first, so an empty or fully expired list leaves the container empty
        // as well as hidden.
        listener.fragment.adContainer.removeAllViews();
        if (arr == null || arr.length == 0) {
            listener.fragment.activitiesDivider.setVisibility(View.GONE);
            listener.fragment.adContainer.setVisibility(View.GONE);
            return;
        }
        for (AdvertManager.AdvertData d : arr) {
            // Only adverts the manager still considers active get a row; with no manager none are
            // added.
            if (listener.fragment.adManager != null &&
                    listener.fragment.adManager.isAdvertActive(d)) {
                //该条目还未失效
                FindFragment.ActivityEntryHolder h = listener.fragment.new ActivityEntryHolder(d);
                listener.fragment.adContainer.addView(h.itemView);
                hasActiveItem = true;
            }
        }
        // Divider and container share one visibility so the divider never appears above an empty
        // list.
        if (hasActiveItem) {
            listener.fragment.activitiesDivider.setVisibility(View.VISIBLE);
            listener.fragment.adContainer.setVisibility(View.VISIBLE);
        } else {
            listener.fragment.activitiesDivider.setVisibility(View.GONE);
            listener.fragment.adContainer.setVisibility(View.GONE);
        }
    }
}

/*
 * Rebuilds the settings screen's advert list from an array of advert data. It adds one row for
 * each advert the manager reports as active, and it shows the divider and container only when at
 * least one row was added. It is a Runnable, so the caller decides which thread it runs on.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.advert.AdvertManager;

class AdsRenderTask implements Runnable {

    final SettingFragment.MainThreadListener outer;

    final AdvertManager.AdvertData[] items;

    AdsRenderTask(SettingFragment.MainThreadListener outer, AdvertManager.AdvertData[] items) {
        this.outer = outer;
        this.items = items;
    }

    @Override
    public void run() {
        // Skipped when the fragment is detached or its activity is finishing, so no views are
        // touched once the screen is going away.
        if (outer.fragment.getActivity() == null || outer.fragment.getActivity().isFinishing()) {
            return;
        }
        // Old rows are cleared first, so running the task again replaces the rows rather than
        // adding to them.
        outer.fragment.activitiesContainer.removeAllViews();
        if (items == null || items.length == 0) {
            outer.fragment.activitiesDivider.setVisibility(View.GONE);
            outer.fragment.activitiesContainer.setVisibility(View.GONE);

            return;
        }
        boolean hasAds = false;
        for (AdvertManager.AdvertData item : items) {
            // With a null manager no advert counts as active, so the whole section ends up hidden.
            if (outer.fragment.manager != null && outer.fragment.manager.isAdvertActive(item)) {
                SettingFragment.ActivityItemHolder holder = outer.fragment.new ActivityItemHolder(item);
                outer.fragment.activitiesContainer.addView(holder.itemView);
                hasAds = true;
            }
        }
        if (hasAds) {
            outer.fragment.activitiesDivider.setVisibility(View.VISIBLE);
            outer.fragment.activitiesContainer.setVisibility(View.VISIBLE);
        } else {
            outer.fragment.activitiesDivider.setVisibility(View.GONE);
            outer.fragment.activitiesContainer.setVisibility(View.GONE);
        }
    }
}

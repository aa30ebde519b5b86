/*
 * Runnable that rebuilds the fragment's activities container from a batch of advert data. It
 * clears the old rows, adds one ActivityItemHolder view for each advert the manager reports
 * active, and shows the container and its divider only when at least one row was added.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.ads.AdvertManager;

class ShieldItemsRefresher implements Runnable {
    final SettingFragment.ActivitiesListener owner;
    final AdvertManager.AdvertData[] items;

    ShieldItemsRefresher(SettingFragment.ActivitiesListener listener, AdvertManager.AdvertData[] advertItems) {
        this.owner = listener;
        this.items = advertItems;
    }

    public void run() {
        // Skipped entirely once the activity is gone or finishing, which leaves the old rows in
        // place.
        if ((this.owner.fragment.getActivity() == null) || (this.owner.fragment.getActivity().isFinishing()))
            return;
        // Old rows go first so that repeated runs don't stack duplicates.
        this.owner.fragment.activitiesContainer.removeAllViews();
        if ((this.items == null) || (this.items.length == 0)) {
            this.owner.fragment.activitiesDivider.setVisibility(View.GONE);
            this.owner.fragment.activitiesContainer.setVisibility(View.GONE);
            return;
        }
        // Set when any advert passes the active check, so a non-empty array of only inactive
        // adverts still hides the section.
        boolean bool = false;
        AdvertManager.AdvertData[] arrayOfAdvertData = this.items;
        int i = arrayOfAdvertData.length;
        for (int j = 0; j < i; j++) {
            AdvertManager.AdvertData advertData = arrayOfAdvertData[j];
            // A null manager counts as inactive for every item.
            if ((this.owner.fragment.advertManager != null) && (this.owner.fragment.advertManager.isAdvertActive(advertData))) {
                SettingFragment.ActivityItemHolder itemHolder = this.owner.fragment.new ActivityItemHolder(advertData);
                this.owner.fragment.activitiesContainer.addView(itemHolder.itemView);
                bool = true;
            }
        }
        if (bool) {
            this.owner.fragment.activitiesDivider.setVisibility(View.VISIBLE);
            this.owner.fragment.activitiesContainer.setVisibility(View.VISIBLE);
        } else {
            this.owner.fragment.activitiesDivider.setVisibility(View.GONE);
            this.owner.fragment.activitiesContainer.setVisibility(View.GONE);
        }
    }
}

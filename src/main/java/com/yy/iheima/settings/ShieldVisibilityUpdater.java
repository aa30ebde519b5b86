/*
 * Runnable that refreshes the unread mark on each activity row. The mark is shown when the row's
 * advert has not been clicked, and hidden when it has been clicked or the row has no advert data.
 */
package com.yy.iheima.settings;

import android.view.View;

class ShieldVisibilityUpdater implements Runnable {
    final SettingFragment.ActivitiesListener owner;

    ShieldVisibilityUpdater(SettingFragment.ActivitiesListener listener) {
        this.owner = listener;
    }

    public void run() {
        for (int i = 0; i < this.owner.fragment.activitiesContainer.getChildCount(); i++) {
            // Each child's tag must be an ActivityItemHolder or null. Rows without a holder, and
            // every row while the manager is null, are left as they are.
            SettingFragment.ActivityItemHolder itemHolder = (SettingFragment.ActivityItemHolder) this.owner.fragment.activitiesContainer.getChildAt(i).getTag();
            if ((this.owner.fragment.advertManager == null) || (itemHolder == null))
                continue;
            if ((itemHolder.activityData != null) && (!this.owner.fragment.advertManager.isClicked(itemHolder.activityData.advertId)))
                itemHolder.unreadMark.setVisibility(View.VISIBLE);
            else
                itemHolder.unreadMark.setVisibility(View.GONE);
        }
    }
}

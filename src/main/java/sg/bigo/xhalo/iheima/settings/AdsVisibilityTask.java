/*
 * Walks the advert rows already in the settings container and shows each row's unread mark only
 * while the manager has no click recorded for that advert's id.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

class AdsVisibilityTask implements Runnable {

    final SettingFragment.MainThreadListener outer;

    AdsVisibilityTask(SettingFragment.MainThreadListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        for (int i = 0; i < outer.fragment.activitiesContainer.getChildCount(); i++) {
            // Rows are found through the holder stored as each child's tag; children without such
            // a tag are skipped.
            SettingFragment.ActivityItemHolder holder = (SettingFragment.ActivityItemHolder) outer.fragment.activitiesContainer.getChildAt(i).getTag();
            if (outer.fragment.manager == null || holder == null) {
                continue;
            }
            // A holder with no advert data gets its mark hidden.
            if (holder.item != null && !outer.fragment.manager.isAdvertClicked(holder.item.id)) {
                holder.unreadMark.setVisibility(View.VISIBLE);
            } else {
                holder.unreadMark.setVisibility(View.GONE);
            }
        }
    }
}

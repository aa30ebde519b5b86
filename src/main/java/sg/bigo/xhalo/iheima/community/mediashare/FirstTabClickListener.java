package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final CommunityMediaShareActivity activity;

    FirstTabClickListener(CommunityMediaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches only when another page is current, so tapping the active tab does nothing.
        if (activity.viewPager.getCurrentItem() != 0) {
            activity.viewPager.setCurrentItem(0);
        }
    }
}

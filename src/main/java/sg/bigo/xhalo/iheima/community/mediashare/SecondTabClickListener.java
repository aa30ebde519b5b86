package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final CommunityMediaShareActivity activity;

    SecondTabClickListener(CommunityMediaShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Selects page 1 only when it is not already current.
        if (activity.viewPager.getCurrentItem() != 1) {
            activity.viewPager.setCurrentItem(1);
        }
    }
}

package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.widget.RadioGroup;

import sg.bigo.xhalo.R;

/**
 * The posts and likes tabs of the personal page.
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final VideoCommunityPersonalPageFragment fragment;

    TabCheckedListener(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checks that come before the adapter is set are dropped. Any other checked id does
        // nothing.
        if (fragment.adapter == null) {
            return;
        }
        if (checkedId == R.id.rb_sample) {
            fragment.showPostsTab();
        } else if (checkedId == R.id.rb_like) {
            fragment.showLikesTab();
        }
    }
}

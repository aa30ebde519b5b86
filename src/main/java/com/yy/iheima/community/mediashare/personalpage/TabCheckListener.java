package com.yy.iheima.community.mediashare.personalpage;

import android.widget.RadioGroup;

import com.yy.yymeet.R;

/**
 * The page's tabs: the user's videos or the videos they liked.
 */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final VideoCommunityPersonalPageFragment fragment;

    TabCheckListener(VideoCommunityPersonalPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rb_like shows the posts tab, including -1 from a cleared group.
        if (checkedId == R.id.rb_like) {
            fragment.showLikesTab();
        } else {
            fragment.showPostsTab();
        }
    }
}

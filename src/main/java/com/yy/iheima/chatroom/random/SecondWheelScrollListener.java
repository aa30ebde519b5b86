/*
 * Sets the fragment's finishing flag while a scroll runs, so the city change listener skips
 * district updates. When the scroll ends, it clears the flag and rebuilds the district wheel once
 * from the current province and city.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.widget.wheelview.OnWheelScrollListener;
import com.yy.iheima.widget.wheelview.WheelView;

class SecondWheelScrollListener implements OnWheelScrollListener {
    final SetupGuideLocationFragment fragment;

    SecondWheelScrollListener(SetupGuideLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        fragment.finishing = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The flag is cleared before the rebuild, so later changes cascade again.
        fragment.finishing = false;
        String provinceStr = fragment.provinceAdapter.getItemText(
                fragment.provinceWheel.getCurrentItem()).toString();
        String cityStr = fragment.cityAdapter.getItemText(
                fragment.cityWheel.getCurrentItem()).toString();
        SetupGuideLocationFragment.updateDistrictWheel(fragment, provinceStr, cityStr);
    }
}

/*
 * Reacts to a wheel scroll by setting the fragment's clickLocked flag while it runs. When it
 * stops, the flag is cleared, the city wheel is rebuilt for the selected province, and then the
 * district wheel is rebuilt for that province and city.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.widget.wheelview.OnWheelScrollListener;
import com.yy.iheima.widget.wheelview.WheelView;

class FirstWheelScrollListener implements OnWheelScrollListener {
    final SetupGuideLocationFragment fragment;

    FirstWheelScrollListener(SetupGuideLocationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScrollingStarted(WheelView wheel) {
        fragment.clickLocked = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        fragment.clickLocked = false;
        // The city wheel is rebuilt first, so the city string read below comes from the rebuilt
        // city adapter.
        fragment.updateCityWheel(fragment.provinceAdapter.getItemText(
                fragment.provinceWheel.getCurrentItem()).toString());

        String provinceStr = fragment.provinceAdapter.getItemText(
                fragment.provinceWheel.getCurrentItem()).toString();
        String cityStr = fragment.cityAdapter.getItemText(
                fragment.cityWheel.getCurrentItem()).toString();
        SetupGuideLocationFragment.updateDistrictWheel(fragment,
                provinceStr, cityStr);
    }
}

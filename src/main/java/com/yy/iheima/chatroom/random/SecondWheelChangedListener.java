/*
 * Keeps the city wheel's highlighted index in step with its selection and, unless the fragment's
 * finishing flag is set, rebuilds the district wheel for the current province and city.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.widget.wheelview.OnWheelChangedListener;
import com.yy.iheima.widget.wheelview.WheelView;

class SecondWheelChangedListener implements OnWheelChangedListener {
    final SetupGuideLocationFragment fragment;

    SecondWheelChangedListener(SetupGuideLocationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        fragment.cityAdapter.setCurrentIndex(newValue);
        fragment.cityWheel.invalidateWheel(true);

        // finishing is true while a scroll runs, so the district wheel is rebuilt once when the
        // scroll ends rather than on each step.
        if (!fragment.finishing) {
            String provinceStr = fragment.provinceAdapter.getItemText(
                    fragment.provinceWheel.getCurrentItem()).toString();
            String cityStr = fragment.cityAdapter.getItemText(
                    fragment.cityWheel.getCurrentItem()).toString();
            SetupGuideLocationFragment.updateDistrictWheel(fragment, provinceStr,
                    cityStr);
        }
    }
}

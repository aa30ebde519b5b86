/*
 * Keeps the province wheel's highlighted index in step with its selection and, unless a scroll
 * holds clickLocked, passes the change on to the city and district wheels.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.widget.wheelview.OnWheelChangedListener;
import com.yy.iheima.widget.wheelview.WheelView;

class LocationWheelChangedListener implements OnWheelChangedListener {
    final SetupGuideLocationFragment fragment;

    LocationWheelChangedListener(SetupGuideLocationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onWheelChanged(WheelView wheel, int oldvalue, int newValue) {
        // The index is set and the wheel redrawn on every change, even while clickLocked is set.
        fragment.provinceAdapter.setCurrentIndex(newValue);
        fragment.provinceWheel.invalidateWheel(true);

        // clickLocked is true during a scroll, so the cascade is skipped then and runs once when
        // scrolling finishes; both adapters must also be non-null.
        if (!fragment.clickLocked && fragment.provinceAdapter != null
                && fragment.cityAdapter != null) {
            fragment.updateCityWheel(fragment.provinceAdapter.getItemText(
                    fragment.provinceWheel.getCurrentItem()).toString());

            String provinceStr = fragment.provinceAdapter.getItemText(
                    fragment.provinceWheel.getCurrentItem()).toString();
            String cityStr = fragment.cityAdapter.getItemText(
                    fragment.cityWheel.getCurrentItem()).toString();
            SetupGuideLocationFragment.updateDistrictWheel(fragment, provinceStr,
                    cityStr);
        }
    }
}

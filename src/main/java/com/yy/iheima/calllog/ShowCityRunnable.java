/*
 * UI task that writes the found country name into the lookup's text view under its label, passing
 * false as the final argument.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.util.Country;

class ShowCityRunnable implements Runnable {
    final LookupCityRunnable owner;
    final Country cityInfo;

    ShowCityRunnable(LookupCityRunnable owner, Country cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public void run() {
        owner.activity.setDescriptionText(owner.view, owner.label, cityInfo.name, false);
    }
}

/*
 * Sets the looked-up country's name as the right-hand text of the contact fragment's address item.
 * It reaches the fragment through the LocationLookupRunnable that created it.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.util.Country;

class LocationNameUpdateRunnable implements Runnable {

    private final LocationLookupRunnable parent;
    private final Country locationInfo;

    LocationNameUpdateRunnable(LocationLookupRunnable parent, Country locationInfo) {
        this.parent = parent;
        this.locationInfo = locationInfo;
    }

    @Override
    public void run() {
        parent.fragment.addressItem.getRightTextView().setText(locationInfo.name);
    }
}

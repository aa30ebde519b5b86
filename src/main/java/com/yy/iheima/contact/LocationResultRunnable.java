/*
 * Runs on the UI thread after LookupLocationRunnable resolves a country, and passes the country
 * name, the phone number and the callback's location view to the fragment's setPhoneLocation.
 */
package com.yy.iheima.contact;

import com.yy.iheima.util.Country;

class LocationResultRunnable implements java.lang.Runnable {
    final LookupLocationRunnable outer;
    final Country location;

    LocationResultRunnable(LookupLocationRunnable lookupLocationRunnable, Country country) {
        this.outer = lookupLocationRunnable;
        this.location = country;
    }

    @Override
    public void run() {
        this.outer.fragment.setPhoneLocation(this.outer.callback.locationView, this.outer.phoneNumber, this.location.name, false);
    }
}

/*
 * Content observer that, after the base class handling, reloads the profile fragment's data
 * whenever YYContentObserver reports a change for the action it was built with.
 */
package com.yy.iheima.settings;

import android.os.Handler;

import com.yy.iheima.content.db.observer.YYContentObserver;

class PersonalProfileDbObserver extends YYContentObserver {

    final PersonalProfileSettingFragment fragment;

    PersonalProfileDbObserver(PersonalProfileSettingFragment fragment, Handler handler, String action) {
        super(handler, action);
        this.fragment = fragment;
    }

    @Override
    protected void onChangeEvent() {
        super.onChangeEvent();
        fragment.reloadData();
    }
}

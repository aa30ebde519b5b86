/*
 * Filters a contact list by each contact's mask value once the per-user extras arrive. It then
 * shows the result in the mask list adapter and toggles the loading and empty views. Contacts
 * without an Integer entry in the extras are dropped; masked contacts are kept only while not
 * visible, and unmasked ones only when showMasked is false. An error leaves the adapter's data as
 * it was and only updates those two views.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.sdk.module.app.UserExtrasCallback;

import java.util.ArrayList;
import java.util.Map;

class UserMaskCallback implements UserExtrasCallback {

    final PhoneNumMaskListActivity activity;
    final ArrayList list;
    final boolean showMasked;

    UserMaskCallback(PhoneNumMaskListActivity activity, ArrayList list, boolean showMasked) {
        this.activity = activity;
        this.list = list;
        this.showMasked = showMasked;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onExtrasLoaded(Map extras) throws RemoteException {
        ArrayList<SimpleContactStruct> newList = new ArrayList<SimpleContactStruct>();
        // The raw list is cast to contacts, so an element of another type would throw
        // ClassCastException here.
        for (SimpleContactStruct contact : (ArrayList<SimpleContactStruct>) list) {
            // The map is looked up with contact.uid boxed to its own type, so its keys must use
            // that same type to match.
            Object maskObj = extras.get(contact.uid);
            if (maskObj instanceof Integer) {
                int mask = (Integer)maskObj;
                // The uid is also printed as unsigned: a uid of -1 appears as 4294967295.
                BaseLogger.debug("PhoneNumMaskListActivity", "qqq getUserMask " + contact.uid + "(" + (contact.uid & 0xFFFFFFFFL) + ") " + Integer.toHexString(mask));
                // Masked and still visible is the one combination dropped whatever showMasked
                // says.
                if (AddBuddyFlags.isMasked(mask)) { // masked
                    if (!AddBuddyFlags.isVisible(mask)) { // masked, but invisible now
                        newList.add(contact);
                    }
                } else { // not masked
                    if (!showMasked) {
                        newList.add(contact);
                    }
                }
            }
        }
        activity.adapter.setData(newList);
        activity.adapter.notifyDataSetChanged();
        activity.loadingView.setVisibility(View.GONE);
        // The empty view follows the adapter's count after the new data is set, so it shows when
        // every contact was filtered out.
        if (activity.adapter.getCount() > 0) {
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int reason) throws RemoteException {
        activity.loadingView.setVisibility(View.GONE);
        if (activity.adapter.getCount() > 0) {
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Result callback for removing one contact's mask in the mask list screen. Success hides the
 * progress indicator, drops the contact from the adapter's items and redraws the list from that
 * same list. Failure shows a short failure toast and hides the progress indicator.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

import java.util.List;

class MaskRemoveCallback implements ServiceCallback3 {

    final PhoneNumMaskListActivity.MaskAdapter.MaskItemHolder holder;
    final SimpleContactStruct contact;

    MaskRemoveCallback(PhoneNumMaskListActivity.MaskAdapter.MaskItemHolder holder, SimpleContactStruct contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        holder.outer.activity.hideProgress();
        List<SimpleContactStruct> items = holder.outer.activity.adapter.items;
        // If the adapter has no items list, only the progress indicator is hidden.
        if (items != null) {
            // remove(Object) drops the first element equal to contact; nothing changes when it is
            // absent.
            items.remove(contact);
            holder.outer.activity.refreshMaskList(items);
        }
    }

    @Override
    public void onError(int reason) throws RemoteException {
        Toast.makeText(holder.outer.activity, R.string.community_op_failed,
                Toast.LENGTH_SHORT).show();
        holder.outer.activity.hideProgress();
    }
}

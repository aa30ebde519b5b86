package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Updates the row after a friend request. The holder may be showing another contact by the time
 * this fires, because rows are recycled.
 */
class AddFriendListRequestCallback implements ServiceCallback3 {
    
    final AddFriendListAdapter.ViewHolder holder;
    final ContactInfoStruct contact;

    AddFriendListRequestCallback(AddFriendListAdapter.ViewHolder word1, ContactInfoStruct word2) {
      holder = word1;
      contact = word2;
    }

    @Override
    public IBinder asBinder() {
      // Returning null means this callback is not backed by a binder.
      return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
      // On success the row shows the waiting-for-response text and the add button is hidden.
      holder.hasHandleText.setText(R.string.str_friendreq_wait_response);
      holder.acceptButton.setVisibility(View.GONE);
      holder.hasHandleText.setVisibility(View.VISIBLE);
      holder.hideProgress();
      Property property = new Property();
      // The mask prints the uid as unsigned; for example, -1 becomes 4294967295.
      property.putString("uid", String.valueOf(contact.uid & 0xFFFFFFFFL));
      HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FriendRequestAdd", (String) null, property);
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
      // Progress is hidden before the code is checked, so it clears for every error code.
      holder.hideProgress();
      // Error code 3 gets the disconnected message; every other code gets the generic failure
      // message.
      if (errorCode == 3) {
        Toast.makeText(holder.adapter.context, R.string.error_disconnected, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(holder.adapter.context, R.string.error_failed, Toast.LENGTH_LONG).show();
      }
    }
  }

/*
 * Receives the outcome of a remote blacklist request and moves back onto the chooser's UI thread.
 * onSuccess posts BlackListAddResultTask and onFailed posts BlackListRefreshTask; both tasks read
 * the activity through this object.
 */
package com.yy.iheima.chat;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

class BlackListChooseCallback implements ServiceCallback3 {
   final BlackListChooseActivity activity;
   /**
    * Fixed at construction, and onSuccess still routes through it, so a callback built with false
    * shows the failure toast even when the service reports success.
    */
   final boolean success;
   final BlackChooseAdapter.FilterItem item;

   BlackListChooseCallback(BlackListChooseActivity activity, boolean success, BlackChooseAdapter.FilterItem item) {
      this.activity = activity;
      this.success = success;
      this.item = item;
   }

   @Override
   public IBinder asBinder() {
      return null;
   }

   @Override
   public void onSuccess() throws RemoteException {
      this.activity.runOnUiThread(new BlackListAddResultTask(this));
   }

   @Override
   public void onFailed(int reason) throws RemoteException {
      this.activity.runOnUiThread(new BlackListRefreshTask(this));
   }
}

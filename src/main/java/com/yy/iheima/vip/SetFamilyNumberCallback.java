/*
 * Service callback for a set-family-number request that forwards the result code, together with
 * the fragment and phone captured at request time, to
 * FamilyNumberSettingFragment.onSetFamilyNumberResult.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.module.vip.SetFamilyPhoneListener;

class SetFamilyNumberCallback implements SetFamilyPhoneListener {
    final FamilyNumberSettingFragment fragment;
    final String phone;

    SetFamilyNumberCallback(FamilyNumberSettingFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onResult(int resultCode) throws RemoteException {
        FamilyNumberSettingFragment.onSetFamilyNumberResult(this.fragment, resultCode, this.phone);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}

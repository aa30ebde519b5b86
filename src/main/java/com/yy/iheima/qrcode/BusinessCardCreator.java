package com.yy.iheima.qrcode;

import android.view.View;

import com.yy.iheima.outlets.YYServiceUnboundException;

/** The more button of the QR code screen: the menu to send, share or save the code. */
class BusinessCardCreator implements View.OnClickListener {
    final ContactQRCodeActivity activity;

    BusinessCardCreator(ContactQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.showMoreDialog();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}

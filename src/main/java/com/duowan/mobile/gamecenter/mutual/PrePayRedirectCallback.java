/*
 * Connects the proxy's asynchronous pay-URL lookup to the payment page. On success it opens
 * Html5PayActivity from the stored game-center activity with the URL and the proxy's title; on
 * failure it passes the error text as a cancel to the saved pay callback.
 */
package com.duowan.mobile.gamecenter.mutual;

import android.content.Intent;

final class PrePayRedirectCallback implements LoginPay.IPrePayCallback {
    @Override
    public void onPrePaySuccess(String payUrl) {
        // Needs LoginPay.init to have stored an activity; the page is started from that activity,
        // not the caller's.
        Intent intent = new Intent(LoginPay.sGameCenterActivity, Html5PayActivity.class);
        intent.putExtra(Html5PayActivity.PAY_URL_KEY, payUrl);
        // Without a proxy no title extra is added, so the page shows its default header.
        if (null != LoginPay.sIGameCenterProxy)
            intent.putExtra(Html5PayActivity.PAY_TITLE_KEY, LoginPay.sIGameCenterProxy.getPayPageTitle());

        LoginPay.sGameCenterActivity.startActivity(intent);
    }

    @Override
    public void onPrePayFail(String errorMessage) {
        LoginPay.sIPayCallback.onPayCancel(errorMessage);
    }
}

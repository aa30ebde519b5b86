/*
 * Handles the email and phone choices of a reset-password dialog. Email opens
 * ResetPwByEmailActivity. Phone saves the current phone number and a country ISO code to the
 * app_status preferences, then opens FillPhoneNumberActivity with operation 2. The dialog is
 * dismissed after either choice, and after a click on any other view.
 */
package com.yy.iheima.login;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.DensityUtil;

class ResetPasswordDialogClickListener implements View.OnClickListener {
    final ReloginActivity activity;
    final TextView emailButton;
    final TextView phoneButton;
    final AlertDialog dialog;

    ResetPasswordDialogClickListener(ReloginActivity activity, TextView emailButton, TextView phoneButton, AlertDialog dialog) {
        this.activity = activity;
        this.emailButton = emailButton;
        this.phoneButton = phoneButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == this.emailButton) {
            Intent intent = new Intent(this.activity, ResetPwByEmailActivity.class);
            this.activity.startActivity(intent);
        } else if (v == this.phoneButton) {
            // Either ConfigOutlet read can throw when the service is unbound; the phone number is
            // then not stored and countryInfo stays null, but the editor is still committed.
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("app_status", Context.MODE_PRIVATE).edit();
            try {
                editor.putString("phoneno", ConfigOutlet.getPhoneNumber());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            Pair countryInfo = null;
            try {
                countryInfo = PhoneNumUtil.getCountryInfo(this.activity.getApplicationContext(), ConfigOutlet.getPhoneNumber());
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
            String isoCode = null;
            // countryInfo.first is parsed as an integer for getCountryIso, e.g. "86" gives 86; a
            // NumberFormatException is swallowed and leaves isoCode null.
            if (countryInfo != null && !TextUtils.isEmpty((CharSequence) countryInfo.first)) {
                try {
                    isoCode = PhoneNumUtil.getCountryIso(Integer.valueOf((String) countryInfo.first).intValue());
                } catch (NumberFormatException e3) {
                }
            }
            // A null or empty ISO code falls back to DensityUtil.getDefaultCountryIso.
            if (TextUtils.isEmpty(isoCode)) {
                editor.putString("country_iso_code", DensityUtil.getDefaultCountryIso(this.activity));
            } else {
                editor.putString("country_iso_code", isoCode);
            }
            // commit writes synchronously, so the values are stored before FillPhoneNumberActivity
            // starts.
            editor.commit();
            Intent i = new Intent(this.activity, FillPhoneNumberActivity.class);
            i.putExtra("extra_operation", 2);
            this.activity.startActivity(i);
        }
        this.dialog.dismiss();
    }
}

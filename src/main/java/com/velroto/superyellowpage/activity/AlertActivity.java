package com.velroto.superyellowpage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Asked by a "yulorepage-sendsms" link: offers to open the messaging app, then closes.
 */
public class AlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every way out of the dialog (OK, cancel, back) finishes the activity, so no empty screen
        // is left behind.
        new AlertDialog.Builder(this)
                .setMessage("发送短信？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // "smsto:" with no number opens the messaging app with no recipient
                            // filled in.
                            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
                        } catch (ActivityNotFoundException e) {
                            // Without a messaging app the error is only logged, and the screen
                            // still closes.
                            e.printStackTrace();
                        }
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}

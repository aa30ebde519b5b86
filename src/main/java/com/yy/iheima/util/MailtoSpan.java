package com.yy.iheima.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.sdk.util.BaseLogger;

/** A mail address in a text: a tap opens the mail app writing to it ("mailto:" url). */
public class MailtoSpan extends ClickableSpan {
    private final Context context;
    private String url;

    public MailtoSpan(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BaseLogger.warn("MailtoSpan", "no mail app for " + url);
        }
    }
}

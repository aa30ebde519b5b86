/*
 * Clickable text span that, when tapped, starts WebPageActivity with its URL under tutorial_url
 * and extra_web_title set to true.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.iheima.settings.WebPageActivity;

public class LinkClickableSpan extends ClickableSpan {

    private String url = null;
    private Context context = null;
    
    public LinkClickableSpan(Context context) {
        this.context = context;
    }
    
    @Override
    public void onClick(View widget) {
        
        Intent intent = new Intent();
        intent.setClass(context, WebPageActivity.class);
        // url stays null until setUrl is called, so a tap before that sends a null extra.
        intent.putExtra("tutorial_url", url);
        intent.putExtra("extra_web_title", true);
        context.startActivity(intent);
    }

    public void setUrl(String url) {
        this.url =url;

    }

}

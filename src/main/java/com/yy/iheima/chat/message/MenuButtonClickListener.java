/*
 * Opens the link of whichever of three menu buttons was tapped. A link starting with "yymeet:"
 * goes to DeepLinkWeihuiActivity as VIEW data. A network URL opens in WebPageActivity with
 * platform and version appended. Any other link, or an empty one, is ignored.
 */
package com.yy.iheima.chat.message;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.yy.iheima.DeepLinkWeihuiActivity;
import com.yy.iheima.datatypes.YYExpandMessageEntityMenuButtons;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class MenuButtonClickListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final YYExpandMessageEntityMenuButtons buttons;

    MenuButtonClickListener(TimelineMessageAdapter adapter, YYExpandMessageEntityMenuButtons buttons) {
        this.adapter = adapter;
        this.buttons = buttons;
    }

    @Override
    public void onClick(View v) {
        String link = null;
        // Any other view id leaves link null, which TextUtils.isEmpty treats as empty, so nothing
        // happens.
        switch (v.getId()) {
            case R.id.btn_1:
                link = this.buttons.getLink1();
                break;
            case R.id.btn_2:
                link = this.buttons.getLink2();
                break;
            case R.id.btn_3:
                link = this.buttons.getLink3();
                break;
        }
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith("yymeet:")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setClass(this.adapter.context, DeepLinkWeihuiActivity.class);
                intent.setData(Uri.parse(link));
                this.adapter.context.startActivity(intent);
            } else if (URLUtil.isNetworkUrl(link)) {
                String concatSep;
                String paramStr = String.format("platform=android&version=%d", new Object[]{Integer.valueOf(FileUtil2.getVersionCode(this.adapter.context))});
                // The separator depends on whether a query string already exists. A link without
                // "?" gets "?platform=android&version=N", and a link that has one gets
                // "&platform=android&version=N".
                if (link.contains("?")) {
                    concatSep = link + "&" + paramStr;
                } else {
                    concatSep = link + "?" + paramStr;
                }
                Intent intent2 = new Intent(this.adapter.context, WebPageActivity.class);
                intent2.putExtra("tutorial_url", concatSep);
                intent2.putExtra("extra_web_title", true);
                this.adapter.context.startActivity(intent2);
            }
        }
    }
}

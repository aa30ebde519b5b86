package com.yy.iheima.chat.message;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class ExpandMessageClickListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;

    ExpandMessageClickListener(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold an ExpandClickInfo, set when the row was bound.
        TimelineMessageAdapter.ExpandClickInfo info = (TimelineMessageAdapter.ExpandClickInfo) v.getTag();
        BaseLogger.info("yymeet-expandmsg", "title=" + info.titleText + "  url=" + info.gotoUrl + " needToken=" + info.needToken + " hasTopBar=" + info.hasTopBar + " followWebTitle=" + info.followWebTitle + " externalWeb=" + info.goExternalWeb);
        if (!TextUtils.isEmpty(info.unusedText) && info.unusedText.startsWith("yymeet://")) {
            Uri uri = Uri.parse(info.unusedText);
            if (this.adapter.context != null) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                // The catch means a URI that no activity can handle only prints a stack trace
                // instead of ending the app.
                try {
                    this.adapter.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!info.needToken) {
            // Without a token the query carries only platform and version, for example
            // "platform=android&version=120".
            this.adapter.openUrl(info.titleText, info.gotoUrl, String.format("platform=android&version=%d", new Object[]{Integer.valueOf(FileUtil2.getVersionCode(this.adapter.context))}), info.hasTopBar, info.followWebTitle, info.goExternalWeb);
        } else if (this.adapter.context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) this.adapter.context;
            activity.showProgress(R.string.please_wait);
            OutletsApi.getAuthToken(new TokenRequestCallback(this, activity, info));
        }
    }
}

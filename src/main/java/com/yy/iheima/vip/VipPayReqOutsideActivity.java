package com.yy.iheima.vip;

import android.os.Bundle;

import com.yy.iheima.settings.BaseWebPageActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * Shows the page a friend pays a VIP request on (its QR code), opened from the request link
 * ("extra_url"); the close button leaves it.
 */
public class VipPayReqOutsideActivity extends BaseWebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.vip_pay);
        topbar.setLeftClickListener(new OutsideReqCloseListener(this));
        // The request link and flags are copied into the intent under the keys tutorial_url,
        // need_top_bar and extra_web_title before loadWebContent runs last. A missing extra_url
        // gives a null url.
        getIntent().putExtra("tutorial_url", getIntent().getStringExtra("extra_url"));
        getIntent().putExtra("need_top_bar", true);
        getIntent().putExtra("extra_web_title", getIntent().getBooleanExtra("extra_title_from_web", false));
        loadWebContent(savedInstanceState);
    }
}

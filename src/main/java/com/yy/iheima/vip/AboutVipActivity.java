package com.yy.iheima.vip;

import android.os.Bundle;
import android.view.View;

import com.yy.iheima.settings.BaseWebPageActivity;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The page that explains the VIP membership, from the server's "aboutvip" setting.
 */
public class AboutVipActivity extends BaseWebPageActivity {
    static final String DEFAULT_URL = "http://www.vendor.example/help/vip.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The address is the server's "aboutvip" setting, or the help page while none has been
        // fetched.
        getIntent().putExtra("tutorial_url", HttpConfig.getInstance().getValue("aboutvip", DEFAULT_URL));
        // These extras go on this screen's own intent before loadWebContent is called.
        getIntent().putExtra("need_top_bar", true);
        getIntent().putExtra("extra_web_title", true);
        loadWebContent(savedInstanceState);
    }
}

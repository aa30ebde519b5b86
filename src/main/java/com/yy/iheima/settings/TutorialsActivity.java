package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;

import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The tutorials of the app, a web page opened at the tutorial the caller names
 * ("tutorial_index", e.g. 7: how the call minutes are charged).
 */
public class TutorialsActivity extends BaseWebPageActivity {

    static final String TUTORIALS_URL = "http://help.example/tutorials/index.html";

    private MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.str_help);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without tutorial_index, the page opens at index 0.
        int index = getIntent().getIntExtra("tutorial_index", 0);
        // A tutorial_url given by the caller wins. Only without one is the URL built, e.g. index 7
        // gives "...index.html?index=7". This must happen before loadWebContent, which reads the
        // page from the extras.
        if (getIntent().getStringExtra("tutorial_url") == null) {
            getIntent().putExtra("tutorial_url", TUTORIALS_URL + "?index=" + index);
        }
        loadWebContent(savedInstanceState);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }
}

package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;

import sg.bigo.xhalo.R;

/**
 * Shows a web page inside the app (help pages, adverts, links in messages). Extras:
 * tutorial_url, tutorial_title, need_top_bar, extra_web_title (use the page's title),
 * back_to_profile_tab, finish_on_enter_room, comefrom.
 */
public class WebPageActivity extends BaseWebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes first, then the base class's page setup; this subclass adds
        // nothing else.
        setContentView(R.layout.xhalo_activity_tutorial_page);
        setupWebPage(savedInstanceState);
    }
}

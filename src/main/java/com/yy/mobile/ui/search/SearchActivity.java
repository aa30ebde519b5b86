/*
 * Hosts the search screen in a single fragment. onCreate first makes sure a SearchClient core
 * exists. It registers SearchCoreImpl for that interface only when getCore returns null and
 * nothing is registered yet, then asks again and finishes the activity if there is still no core.
 * Otherwise it stores the requested tab, inflates the layout and places
 * SearchFragment.getInstance() under the tag SEARCH_FRAGMENT_TAG, which onKeyDown later uses to
 * offer the back key to that fragment.
 */
package com.yy.mobile.ui.search;

import android.os.Bundle;
import android.view.KeyEvent;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.SearchFragment;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.search.SearchClient;
import com.garvato.core.search.SearchCoreImpl;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseActivity {

    /**
     * Static, so the value from the latest successful onCreate is shared by every instance and
     * readable from any class.
     */
    public static int tabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchClient coreClient = CoreManager.getCore(SearchClient.class);
        if (coreClient == null) {
            if (!ClientRegistry.isRegistered(SearchClient.class)) {
                ClientRegistry.register(SearchClient.class, SearchCoreImpl.class);
            }
        }
        coreClient = CoreManager.getCore(SearchClient.class);
        if (coreClient == null) {
            finish();
        } else {
            tabIndex = getIntent().getIntExtra("TAB_SEARCH_RESULT", 0);
            // Only values above 2 are reset, so an extra of 3 gives 0 while 0 to 2 pass through
            // unchanged.
            if (tabIndex > 2) {
                tabIndex = 0;
            }
            setContentView(R.layout.activity_search);
            // commitAllowingStateLoss does not throw if the activity state was already saved; the
            // transaction may then be lost on restore.
            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.search_fragment_container, SearchFragment.getInstance(), "SEARCH_FRAGMENT_TAG")
                .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SearchFragment fragment = (SearchFragment) getSupportFragmentManager()
                        .findFragmentByTag("SEARCH_FRAGMENT_TAG");
                if (fragment != null) {
                    if (!fragment.onBackPress()) {
                        super.onKeyDown(keyCode, event);
                    } else {
                        // A true result from onBackPress means the fragment consumed the press, so
                        // the activity skips its own back handling.
                        return true;
                    }
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}

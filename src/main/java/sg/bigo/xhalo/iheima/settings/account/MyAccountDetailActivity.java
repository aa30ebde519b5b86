/*
 * Shows an account detail screen with two pages in a ScrollablePage pager: a ZuanShiDetailFragment
 * at index 0 and a JinBiDetailFragment at index 1. onCreate sets the title, attaches
 * DetailPagerAdapter, and wires the two tab labels to jump to their pages. It also connects an
 * ImagePageIndicator that reports page changes back to this activity. onPageSelected then colours
 * the selected tab red and the other tab black.
 */
package sg.bigo.xhalo.iheima.settings.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;

/**
 * This activity is used to view the data
 * 
 */

public class MyAccountDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = MyAccountDetailActivity.class.getSimpleName();
    private ScrollablePage pager;
    private DetailPagerAdapter pagerAdapter;
    private TextView zuanshiTab;
    private TextView jinbiTab;
    private ZuanShiDetailFragment zuanshiFragment;
    private JinBiDetailFragment jinbiFragment;
    private MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_my_account_detai_activity);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("账户明细");
        pager = (ScrollablePage) findViewById(R.id.view_pager);
        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        zuanshiTab = (TextView) findViewById(R.id.txt_zuanshi);
        zuanshiTab.setOnClickListener(this);
        jinbiTab = (TextView) findViewById(R.id.txt_jinbi);
        jinbiTab.setOnClickListener(this);
        ImagePageIndicator indicator = (ImagePageIndicator) findViewById(R.id.page_tab2);
        indicator.setSelectedDrawable(this.getResources().getDrawable(R.drawable.xhalo_icon_indicatior));
        indicator.setViewPager(pager);
        // Page-change callbacks are registered on the indicator rather than directly on the pager.
        indicator.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_zuanshi) {
            // Index 0 is the ZuanShi page and index 1 the JinBi page, matching getItem; true
            // animates the scroll.
            pager.setCurrentItem(0,true);
        } else if (id == R.id.txt_jinbi) {
            pager.setCurrentItem(1,true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Caches each fragment in an activity field and returns the same instance on later calls. Any
     * position other than 0 or 1 falls back to the ZuanShi fragment, though getCount limits
     * positions to 0 and 1.
     */
    private class DetailPagerAdapter extends FragmentStatePagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
            case 0:
                if (zuanshiFragment == null)
                    zuanshiFragment = new ZuanShiDetailFragment();
                fragment = zuanshiFragment;
                break;
            case 1:
                if (jinbiFragment == null)
                    jinbiFragment = new JinBiDetailFragment();
                fragment = jinbiFragment;
                break;
            default:
                if (zuanshiFragment == null)
                    zuanshiFragment = new ZuanShiDetailFragment();
                fragment = zuanshiFragment;
                break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
      
    }

    @Override
    public void onPageSelected(int pagePosition) {
        // The selected tab gets opaque red 0xfff94646 and the other opaque black; any other
        // position leaves both colours unchanged.
        switch (pagePosition) {
        case 0:
            zuanshiTab.setTextColor(0xfff94646);
            jinbiTab.setTextColor(0xff000000);
            break;
        case 1:
            zuanshiTab.setTextColor(0xff000000);
            jinbiTab.setTextColor(0xfff94646);
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
}

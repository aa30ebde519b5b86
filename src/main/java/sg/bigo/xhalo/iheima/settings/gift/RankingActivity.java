/*
 * Three-page rankings screen: charm and contribution lists from RankingListFragment and a family
 * list from ItemsFragment. It reuses the gift-history layout, relabelling its receive and send
 * tabs and making its family tab visible. Tab clicks set the pager page, page changes reported
 * through the indicator recolour the three labels, and each resume reports a view event to
 * HiidoSDK. The pager adapter creates each fragment once and keeps it in a field.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.family.ItemsFragment;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import com.yy.hiidostatis.api.HiidoSDK;

public class RankingActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private DefaultRightTopBar topBar;

    private ScrollablePage viewPager;
    private RankingPagerAdapter pagerAdapter;
    private RankingListFragment charmFragment;
    private RankingListFragment contributeFragment;
    private ItemsFragment familyFragment;
    private TextView charmTab;
    private TextView contributeTab;
    private TextView familyTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the gift history screen; its txt_receive and txt_send views become the
        // charm and contribution tabs here.
        setContentView(R.layout.xhalo_activity_my_gift_layout);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_rankings);

        viewPager = (ScrollablePage) findViewById(R.id.view_pager);
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        charmTab = (TextView) findViewById(R.id.txt_receive);
        charmTab.setText(R.string.xhalo_ranking_charm);
        charmTab.setOnClickListener(this);
        contributeTab = (TextView) findViewById(R.id.txt_send);
        contributeTab.setText(R.string.xhalo_ranking_contribute);
        contributeTab.setOnClickListener(this);
        familyTab = (TextView) findViewById(R.id.txt_family_ranking);
        // Set to VISIBLE here so the third page has a tab.
        familyTab.setVisibility(View.VISIBLE);
        familyTab.setText(R.string.xhalo_ranking_family);
        familyTab.setOnClickListener(this);

        ImagePageIndicator indicator = (ImagePageIndicator) findViewById(R.id.page_tab2);
        indicator.setSelectedDrawable(getResources().getDrawable(R.drawable.xhalo_icon_indicatior));
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, so coming back from an opened profile counts as another view.
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_view_Ranking", null, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Charm, contribution and family tabs map to pages 0, 1 and 2; true animates the scroll.
        if (id == R.id.txt_receive) {
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.txt_send) {
            viewPager.setCurrentItem(1, true);
        } else if (id == R.id.txt_family_ranking) {
            viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Pager adapter for three pages; each fragment is created on first request and then reused
     * from the activity's fields.
     */
    private class RankingPagerAdapter extends FragmentStatePagerAdapter {

        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
            case 0:
                if (charmFragment == null) {
                    // Ranking type 1 is the charm list.
                    charmFragment = RankingListFragment.newInstance(1);
                }
                return charmFragment;
            case 1:
                if (contributeFragment == null) {
                    // Ranking type 2 is the contribution list.
                    contributeFragment = RankingListFragment.newInstance(2);
                }
                return contributeFragment;
            case 2:
                if (familyFragment == null) {
                    familyFragment = new ItemsFragment();
                    Bundle args = new Bundle();
                    // The family list is configured only through its "type" argument, set to 1.
                    args.putInt("type", 1);
                    familyFragment.setArguments(args);
                }
                return familyFragment;
            // getCount is 3, so this branch runs only for an out-of-range index and returns the
            // same charm fragment as page 0.
            default:
                if (charmFragment == null) {
                    charmFragment = RankingListFragment.newInstance(1);
                }
                return charmFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles; the TextView tabs act as labels.
            return null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each case gives one label the highlight colour 0xFFF94646 and the other two 0xFF000000;
        // other positions change nothing.
        switch (position) {
        case 0:
            charmTab.setTextColor(0xFFF94646);
            contributeTab.setTextColor(0xFF000000);
            familyTab.setTextColor(0xFF000000);
            break;
        case 1:
            charmTab.setTextColor(0xFF000000);
            contributeTab.setTextColor(0xFFF94646);
            familyTab.setTextColor(0xFF000000);
            break;
        case 2:
            charmTab.setTextColor(0xFF000000);
            contributeTab.setTextColor(0xFF000000);
            familyTab.setTextColor(0xFFF94646);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}

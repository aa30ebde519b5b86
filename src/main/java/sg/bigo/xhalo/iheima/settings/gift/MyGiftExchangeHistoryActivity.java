/*
 * Two-page screen pairing a pager of received and sent gift-history lists with two tab labels and
 * an image indicator. Tab clicks move the pager, and page changes reported through the indicator
 * recolour the labels. The pager adapter caches both list fragments in fields so that onLoaded,
 * the user-info callback, can refresh whichever lists exist. Both fields are cleared in onDestroy.
 */
package sg.bigo.xhalo.iheima.settings.gift;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.sdk.service.NotifyUtil;

public class MyGiftExchangeHistoryActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, UserInfoPuller.UserInfoCallback {

    private DefaultRightTopBar topBar;

    private ScrollablePage viewPager;
    private HistoryPagerAdapter pagerAdapter;
    /**
     * Filled lazily by HistoryPagerAdapter.getItem; null until the pager first asks for that page,
     * and again after onDestroy.
     */
    private GiftExchangeHistoryListFragment receiveFragment;
    private GiftExchangeHistoryListFragment sendFragment;
    private TextView receiveTab;
    private TextView sendTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_my_gift_layout);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_my_gift);

        viewPager = (ScrollablePage) findViewById(R.id.view_pager);
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        receiveTab = (TextView) findViewById(R.id.txt_receive);
        receiveTab.setOnClickListener(this);
        sendTab = (TextView) findViewById(R.id.txt_send);
        sendTab.setOnClickListener(this);

        ImagePageIndicator indicator = (ImagePageIndicator) findViewById(R.id.page_tab2);
        indicator.setSelectedDrawable(getResources().getDrawable(R.drawable.xhalo_icon_indicatior));
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the references gone, a late onLoaded refreshes nothing.
        receiveFragment = null;
        sendFragment = null;
    }

    /** The gift notifications of the status bar are cleared while the history is shown. */
    @Override
    protected void onResume() {
        super.onResume();
        // A RemoteException from the cancel call is only logged, so resuming continues.
        try {
            NotifyUtil.cancelRemoteNotifications(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Page 0 is the received list, page 1 the sent list; true animates the scroll.
        if (id == R.id.txt_receive) {
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.txt_send) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Pager adapter for exactly two pages whose fragments are kept in the activity's fields.
     */
    private class HistoryPagerAdapter extends FragmentStatePagerAdapter {

        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            switch (index) {
            case 0:
                // Reusing the cached fragment keeps the field and the shown page the same
                // instance, which onLoaded relies on.
                if (receiveFragment == null) {
                    // Type 1 makes the list open each record's from_uid; the sent page uses 0 and
                    // so opens to_uid.
                    receiveFragment = GiftExchangeHistoryListFragment.newInstance(1);
                }
                return receiveFragment;
            case 1:
            // Any index other than 0 falls through to the sent page.
            default:
                if (sendFragment == null) {
                    sendFragment = GiftExchangeHistoryListFragment.newInstance(0);
                }
                return sendFragment;
            }
        }

        @Override
        public int getCount() { 
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No titles; the two TextView tabs act as labels.
            return null;
        }
    }

    @Override
    public void onLoaded(HashMap<Integer, ContactInfoStruct> userInfoHashMap) {
        // The null checks cover pages not yet created and the time after onDestroy.
        if (receiveFragment != null) receiveFragment.refresh(); 
        if (sendFragment != null) sendFragment.refresh(); 
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
        case 0:
            // The selected label gets 0xFFF94646 and the other 0xFF000000; positions beyond 1
            // leave both unchanged.
            receiveTab.setTextColor(0xFFF94646);
            sendTab.setTextColor(0xFF000000);
            break;
        case 1:
            receiveTab.setTextColor(0xFF000000);
            sendTab.setTextColor(0xFFF94646);
            break;
        default:
            break;
        }
        
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}

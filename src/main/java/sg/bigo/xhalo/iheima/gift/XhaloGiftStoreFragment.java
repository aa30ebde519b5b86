/*
 * Gift store page: a two-page pager of common and fortune gift lists with matching tabs, the
 * target's avatar, and coin and diamond balances, plus a link to the charge screen. The activity
 * passes the target through arguments and sets a GiftActionListener before commit, and the pager
 * adapter hands that listener to each page it creates. Balances are read through refreshBalance on
 * resume and cached for getCoinBalance and getDiamondBalance, which the count dialog's check
 * reads. A charge-refresh broadcast receiver is registered with the view and removed with it.
 */
package sg.bigo.xhalo.iheima.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

@SuppressLint("ValidFragment")
public class XhaloGiftStoreFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    String targetName;
    String targetIcon;
    String targetGender;
    private int targetUid;
    private XhaloCommonGiftFragment commonFragment;
    private XhaloFortuneGiftFragment fortuneFragment;
    private GiftPagerAdapter pagerAdapter;
    private ScrollablePage viewPager;
    private TextView commonTab;
    private TextView fortuneTab;
    private TextView coinBalanceText;
    private TextView diamondBalanceText;
    private double coinBalance;
    private double diamondBalance;
    private GiftActionListener listener;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so the registration follows
     * the view's lifetime.
     */
    private BroadcastReceiver chargeRefreshReceiver = new RefreshReceiver(this);
    private YYAvatar avatarView;
    /**
     * loadedOnVisible and loadedOnResume let onResume and onResumeManually skip their load once
     * the other has loaded; each flag is set only after a successful refresh.
     */
    private boolean loadedOnVisible = false;
    private boolean loadedOnResume = false;
    /**
     * False until the first successful refreshBalance; until then the balance getters report
     * Double.MAX_VALUE.
     */
    private boolean balanceLoaded = false;

    public void setGiftListener(GiftActionListener lsn) {
        listener = lsn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xhalo_fragment_gift, container, false);
        avatarView = (YYAvatar) view.findViewById(R.id.avatar);
        viewPager = (ScrollablePage) view.findViewById(R.id.view_pager);
        pagerAdapter = new GiftPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        ImagePageIndicator indicator = (ImagePageIndicator) view.findViewById(R.id.page_tab2);
        indicator.setSelectedDrawable(getResources().getDrawable(R.drawable.xhalo_icon_indicatior));
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(this);
        commonTab = (TextView) view.findViewById(R.id.tv_common_gift);
        commonTab.setOnClickListener(this);
        fortuneTab = (TextView) view.findViewById(R.id.tv_fortune_gift);
        fortuneTab.setOnClickListener(this);
        view.findViewById(R.id.bottom).setOnClickListener(this);
        coinBalanceText = (TextView) view.findViewById(R.id.jinbi);
        diamondBalanceText = (TextView) view.findViewById(R.id.zuanshi);
        // Registered on the activity and undone in onDestroyView, so each view creation adds
        // exactly one registration.
        getActivity().registerReceiver(chargeRefreshReceiver, new IntentFilter("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(chargeRefreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            targetUid = arguments.getInt("uid");
            targetIcon = arguments.getString("icon");
            targetGender = arguments.getString("gender");
            targetName = arguments.getString("name");
            // bindAvatar returns false only when the avatar view exists and both icon and gender
            // are empty; the profile is then fetched, with this fragment passed to
            // ContactInfoCallback.
            if (!bindAvatar()) {
                UserInfoLoader.getInstance().getUserInfoByUidMultiple(targetUid, new ContactInfoCallback(this));
            }
        }
    }

    /**
     * Returns true when nothing more needs fetching: the view is missing, an icon is set, or only
     * a gender is set, in which case the avatar is drawn from the gender alone. For example, an
     * empty icon with a gender set gives true and passes a null URL.
     */
    final boolean bindAvatar() {
        if (avatarView != null) {
            if (!TextUtils.isEmpty(targetIcon)) {
                avatarView.setAvatarUrlWithGender(targetIcon, targetGender);
                return true;
            } else if (!TextUtils.isEmpty(targetGender)) {
                avatarView.setAvatarUrlWithGender(null, targetGender);
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The tab labels jump the pager to page 0 or 1; the bottom bar opens the charge screen
        // only while the fragment is attached to an activity.
        if (id == R.id.tv_common_gift) {
            viewPager.setCurrentItem(0, true);
        } else if (id == R.id.tv_fortune_gift) {
            viewPager.setCurrentItem(1, true);
        } else if (id == R.id.bottom) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, DialbackChargeInfoActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Pages are cached in the outer fields, so getItem returns the same fragment each time a
     * position is requested, and any position beyond 1 falls back to the common page. The listener
     * is copied in at creation, so setGiftListener must run before the pages are first built.
     */
    private class GiftPagerAdapter extends FragmentStatePagerAdapter {

        public GiftPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 0:
                if (commonFragment == null) {
                    commonFragment = new XhaloCommonGiftFragment();
                    commonFragment.setGiftListener(listener);
                }
                return commonFragment;
            case 1:
                if (fortuneFragment == null) {
                    fortuneFragment = new XhaloFortuneGiftFragment();
                    fortuneFragment.setGiftListener(listener);
                }
                return fortuneFragment;
            default:
                if (commonFragment == null) {
                    commonFragment = new XhaloCommonGiftFragment();
                    commonFragment.setGiftListener(listener);
                }
                return commonFragment;
            }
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

    /**
     * Loads balances on a manual resume unless onResume has already done so; nothing happens while
     * the service is not bound.
     */
    @Override
    public void onResumeManually() {
        super.onResumeManually();
        if (!loadedOnResume && YYGlobals.isBound()) {
            try {
                refreshBalance();
                loadedOnVisible = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counterpart of onResumeManually: after a manual load this path stops refreshing;
        // otherwise every resume rereads balances.
        if (!loadedOnVisible && YYGlobals.isBound()) {
            try {
                refreshBalance();
                loadedOnResume = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the coin balance from getAudioLevel and the diamond balance from getPacketLoss, marks
     * them loaded, and writes formatted values to the labels when they exist, so it can run before
     * or after onCreateView. A YYServiceUnboundException from either read leaves balanceLoaded
     * unchanged.
     */
    public void refreshBalance() throws YYServiceUnboundException {
        coinBalance = DialbackCalls.getAudioLevel();
        diamondBalance = DialbackCalls.getPacketLoss();
        balanceLoaded = true;
        if (diamondBalanceText != null) {
            diamondBalanceText.setText(CountFormatter.formatDouble(diamondBalance));
        }
        if (coinBalanceText != null) {
            coinBalanceText.setText(CountFormatter.formatDouble(coinBalance));
        }
    }

    public double getCoinBalance() {
        // Double.MAX_VALUE before the first load makes any cost pass the count dialog's check.
        return balanceLoaded ? coinBalance : Double.MAX_VALUE;
    }

    public double getDiamondBalance() {
        return balanceLoaded ? diamondBalance : Double.MAX_VALUE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        switch (index) {
        case 0:
            commonTab.setTextColor(0xFFF94646);
            fortuneTab.setTextColor(0xFF000000);
            break;
        case 1:
            commonTab.setTextColor(0xFF000000);
            fortuneTab.setTextColor(0xFFF94646);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

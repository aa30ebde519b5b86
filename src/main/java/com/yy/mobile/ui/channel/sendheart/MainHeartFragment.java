package com.yy.mobile.ui.channel.sendheart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.heart.IChannelHeartClient;
import com.garvato.core.channel.heart.IChannelHeartCore;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.channel.ChannelActivity;
import com.yy.mobile.ui.channel.noble.NobleProfileFragment;

/**
 * The "light a heart" panel over the channel, with two pages: "tag_heart", where the user sends a
 * heart to the mic holder and sees the anchor's price and their intimacy, and "tag_noble", the
 * user's noble profile. It opens on startPage. The full-screen flag it is made with stays in its
 * arguments ("full_screen").
 */
public class MainHeartFragment extends BaseFragment {
    public static final String PAGE_HEART = "tag_heart";
    public static final String PAGE_NOBLE = "tag_noble";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String TAG_NOBLE_PROFILE = "tag_noble_profile";

    /** The page shown when the panel opens. */
    public String startPage = PAGE_NOBLE;
    private String currentPage;
    private View heartPage;
    private View noblePage;
    private TextView heartTab;
    private TextView nobleTab;
    private TextView priceText;
    private TextView intimacyText;

    /**
     * The flag goes into the arguments so it outlives the fragment being recreated.
     */
    public static MainHeartFragment newInstance(boolean isFullScreenMode) {
        MainHeartFragment fragment = new MainHeartFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FULL_SCREEN, isFullScreenMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_heart, container, false);
        heartTab = (TextView) view.findViewById(R.id.tv_tab_heart);
        nobleTab = (TextView) view.findViewById(R.id.tv_tab_noble);
        heartPage = view.findViewById(R.id.layout_heart_page);
        noblePage = view.findViewById(R.id.noble_layout);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        intimacyText = (TextView) view.findViewById(R.id.tv_intimacy);
        heartTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage(PAGE_HEART);
            }
        });
        nobleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPage(PAGE_NOBLE);
            }
        });
        view.findViewById(R.id.btn_send_heart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHeart();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ChannelActivity) {
                    ((ChannelActivity) getActivity()).hideSendHeart();
                }
            }
        });
        // A recreated fragment gets its child fragments restored by the system. The tag check
        // keeps it from adding a second noble profile.
        if (getChildFragmentManager().findFragmentByTag(TAG_NOBLE_PROFILE) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.noble_layout, NobleProfileFragment.instance(), TAG_NOBLE_PROFILE)
                    .commitAllowingStateLoss();
        }
        // Applies the page chosen before the view existed. A heart start page also queries price
        // and intimacy.
        gotoPage(startPage);
        return view;
    }

    /** Shows the page of the tag ("tag_heart" or "tag_noble"); other tags show the noble page. */
    public void gotoPage(String page) {
        // Any tag other than "tag_heart", null included, means the noble page.
        currentPage = PAGE_HEART.equals(page) ? PAGE_HEART : PAGE_NOBLE;
        // Kept in startPage so the panel comes back on this page after being hidden.
        startPage = currentPage;
        // Before onCreateView only the choice is stored; the views follow it once they are made.
        if (heartPage == null) {
            return;
        }
        boolean heart = PAGE_HEART.equals(currentPage);
        heartPage.setVisibility(heart ? View.VISIBLE : View.GONE);
        noblePage.setVisibility(heart ? View.GONE : View.VISIBLE);
        heartTab.setSelected(heart);
        nobleTab.setSelected(!heart);
        // Price and intimacy are asked again each time the heart page comes up, since the mic
        // holder may have changed.
        if (heart) {
            queryHeartInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: restores the last page, refreshing the heart data when it is the heart
        // page.
        if (!hidden) {
            gotoPage(startPage);
        }
    }

    /**
     * 0 when there is no channel core. Callers treat 0 as nobody on the mic.
     */
    private long anchorUid() {
        return CoreManager.getChannelCore() == null ? 0 : CoreManager.getChannelCore().getCurrentTopMicId();
    }

    private IChannelHeartCore heartCore() {
        return CoreManager.getCore(IChannelHeartCore.class);
    }

    /** Asks the mic holder's price and the user's intimacy with them. */
    private void queryHeartInfo() {
        long anchor = anchorUid();
        IChannelHeartCore core = heartCore();
        if (anchor == 0 || core == null) {
            return;
        }
        core.queryAnchorPrice(anchor);
        // Intimacy needs the user's id, so a user who is not logged in only gets the price.
        if (isLogined()) {
            core.queryIntimacy(anchor, CoreManager.getAuthCore().getUserId());
        }
    }

    /** Sends one heart to the mic holder. */
    void sendHeart() {
        // Checks run in order: login, then network, then a mic holder. Each failure shows its own
        // prompt.
        if (!isLogined()) {
            showLoginDialog();
            return;
        }
        if (!checkNetToast()) {
            return;
        }
        long anchor = anchorUid();
        IChannelHeartCore core = heartCore();
        if (anchor == 0) {
            toast(R.string.str_nobody_on_mic);
            return;
        }
        if (core != null) {
            core.sendHeart(anchor, CoreManager.getAuthCore().getUserId(), 1);
        }
    }

    @ClientEvent(clientClass = IChannelHeartClient.class)
    public void onSendHeartSucceed(int kingCarrots, int zeroStar, int oneStar, int twoStar, int fourStar, int allStar,
                                   String userExperience, String addHeartTotal, String nowGrade, String renew1931show) {
        // Events can arrive after the activity is gone, and then no toast is shown.
        if (!isActivityAlive()) {
            return;
        }
        // When given, addHeartTotal is appended as " +N".
        toast("表白成功" + (addHeartTotal == null ? "" : " +" + addHeartTotal));
        // Refreshes price and intimacy so they reflect the heart just sent.
        queryHeartInfo();
    }

    @ClientEvent(clientClass = IChannelHeartClient.class)
    public void onHeartFailure(long errcode) {
        if (isActivityAlive()) {
            toast("表白失败(" + errcode + ")");
        }
    }

    @ClientEvent(clientClass = IChannelHeartClient.class)
    public void onQueryAnchorPriceSucceed(int result, int anchorId, String zeroStar, String oneStar, String twoStar,
                                          String fourStar, String allStar, String broadCast) {
        // Only a successful answer for the current mic holder is shown; an answer for an earlier
        // anchor is dropped. The id is compared as an int, the width the event carries.
        if (priceText != null && result == 0 && anchorId == (int) anchorUid()) {
            priceText.setText(allStar == null ? "" : allStar);
        }
    }

    @ClientEvent(clientClass = IChannelHeartClient.class)
    public void onQueryIntimacySucceed(int result, int sourceId, int targetId, int fankisl, int friendValue, int curTime,
                                       int modTime) {
        // Only a successful answer whose sourceId is the current mic holder is shown.
        if (intimacyText != null && result == 0 && sourceId == (int) anchorUid()) {
            intimacyText.setText(String.valueOf(friendValue));
        }
    }
}

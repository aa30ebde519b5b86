/*
 * Shows the noble-membership web page inside a channel screen by embedding a WebViewFragment as a
 * child fragment. onCreateView inflates the layout, and initWebView builds the page URL from the
 * channel core and attaches the web fragment. The nobleUrl field is shared state. Channel,
 * identity and visibility events either rebuild it from the current channel's top and sub channel
 * ids and the signed-in user id, or push it to the web fragment. onBuyNobleBc reloads whatever URL
 * an earlier step stored, so it depends on those builds having run.
 */
package com.yy.mobile.ui.channel.noble;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.duowan.mobile.R;
import com.duowan.mobile.uauth.UAuthTicket;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.sharpgirls.WebViewFragment;
import com.yy.mobile.util.log.LiveChannelLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.WebUrls;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IChannelInfoChangeClient;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.protocol.ids;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.utils.StringUtils;

import java.util.Map;

public class NobleFragment extends BaseFragment {

    View nobleLayout;
    private WebViewFragment webFragment;
    private View rootView;
    private Toast toast2;
    /**
     * Starts empty, so the isEmpty checks skip any load until a URL has been built.
     */
    private String nobleUrl = "";


    public static NobleFragment newInstance() {
        NobleFragment fragment = new NobleFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_noble, container, false);
        initWebView();


        return rootView;
    }

    /**
     * Both channel-info change callbacks go through the same guarded rebuild in loadNobleUrl.
     */
    @ClientEvent(IChannelInfoChangeClient.class)
    public void onChannelVideoStart() {
        loadNobleUrl();
    }

    @ClientEvent(IChannelInfoChangeClient.class)
    public void onChanelMicInfoGeted() {
        loadNobleUrl();
    }

    //TODO 贵族界面 加载网页
    private void loadNobleUrl() {
        // Proceeds only when a positive top mic uid exists and toast2 is set. The URL kept is the
        // buildWebUrl result keyed on the anchor uid, and it is sent without a forced reload.
        if (CoreManager.getChannelCore().getTopMicUid() > 0 && toast2 != null) {
            toast2.cancel();
            toast2 = null;
            nobleUrl = WebUrls.NOBLE_URL
                    + "?ticket=" + UAuthTicket.getTicket()
                    + "&piUid=" + CoreManager.getChannelCore().getTopMicUid()
                    + "&topSid=" + CoreManager.getChannelCore().getCurrentChannelInfo().topSid
                    + "&subSid=" + CoreManager.getChannelCore().getCurrentChannelInfo().subSid
                    + "&inChannel=1";

            nobleUrl = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                    CoreManager.getChannelCore().getAnchorUid(),
                    CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                    CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                    CoreManager.getAuthCore().getUserId());
            if (!StringUtils.isEmpty(nobleUrl) && null != webFragment) {
                webFragment.setUrl(nobleUrl);

            }
        }

    }

    /**
     * Must run after rootView is inflated, because it looks up noble_layout. It reads the current
     * channel info's fields directly, so that info is expected to be present here.
     */
    private void initWebView() {
        nobleLayout = rootView.findViewById(R.id.noble_layout);
        nobleUrl = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                CoreManager.getChannelCore().getTopMicUid(),
                CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                CoreManager.getAuthCore().getUserId());
        LiveChannelLog.info("hsj", "KAITONG_NOBLE_LIVE: " + nobleUrl);
        webFragment = createWebFragment(nobleUrl);
        if (!isDetached() && nobleLayout != null) {
            FragmentTransaction tx = getChildFragmentManager().beginTransaction();
            // Reuses a detached tagged fragment by attaching it. Otherwise it adds the fragment
            // under NOBLE_WVFRAGMENT, so createWebFragment can find it by tag later. If the
            // fragment is already added, only the empty commit runs.
            if (webFragment.isDetached()) {
                tx.attach(webFragment);
            } else if (!webFragment.isAdded()) {
                tx.add(R.id.noble_layout, webFragment, "NOBLE_WVFRAGMENT");
            }
            // Lets the commit go through even after the host's state is saved, at the cost of the
            // change possibly being lost on restore.
            tx.commitAllowingStateLoss();
        } else {
            LiveChannelLog.error(this, "Can't not show mWVFragment");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible, it rebuilds the URL with the anchor uid and
        // forces a reload through the second setUrl argument. A statistics event is reported only
        // when a reload was actually issued.
        if (!hidden) {
            LiveChannelLog.info("hsj", "refresh webview");
            // Unlike initWebView, this skips the rebuild when there is no current channel.
            if (CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
                nobleUrl = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                        CoreManager.getChannelCore().getAnchorUid(),
                        CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                        CoreManager.getAuthCore().getUserId());
                LiveChannelLog.info("hsj", "refresh webview uri=" + nobleUrl);
                if (!StringUtils.isEmpty(nobleUrl) && null != webFragment) {
                    webFragment.setUrl(nobleUrl, true);
                    ClientRegistry.getCore(StatisticCore.class).reportEvent(CoreManager.getAuthCore().getUserId(), "weihuiYY", "0005");
                }
            }

        }
    }

    /**
     * Reuses the tagged child fragment only when one exists and uri is non-empty. For example, an
     * existing fragment with an empty uri still leads to a new instance. Each new instance gets
     * pull-to-refresh turned off and an appearance callback bound to this fragment and its
     * activity.
     */
    private WebViewFragment createWebFragment(String uri) {
        WebViewFragment wv = (WebViewFragment) getChildFragmentManager().findFragmentByTag("NOBLE_WVFRAGMENT");
        if (wv != null && !StringUtils.isEmpty(uri)) {
            wv.setUrl(uri);
        } else {
            wv = WebViewFragment.newInstance(uri, true);
            wv.setEnablePullRefresh(false);
            wv.setAppearanceCallback(new AppearanceCallback(this, getActivity()));
        }
        return wv;
    }

    @ClientEvent(value = IEntIdentityClient.class)
    public void onBuyNobleBc(Map<Uint32, String> kv) {
        // Reacts only to broadcasts for the signed-in user: the userId entry must equal the user
        // id as a string, so user 123 matches "123". It force-reloads the stored nobleUrl without
        // rebuilding it.
        if (null != kv && String.valueOf(CoreManager.getAuthCore().getUserId()).equals(kv.get(ids.userId))) {
            LiveChannelLog.info("hsj", "onBuyNobleBc refresh webview");
            if (CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
                if (!StringUtils.isEmpty(nobleUrl) && null != webFragment) {
                    webFragment.setUrl(nobleUrl, true);
                }
            }
        }

    }

    @ClientEvent(value = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo info, CoreError error) {
        // On a successful join, this only refreshes nobleUrl from the top mic uid and does not
        // push it to the web fragment. A later buy broadcast reloads this stored value.
        if (null == error) {
            LiveChannelLog.info("hsj", "noblefragment onRequestJoinChannel");
            if (CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
                nobleUrl = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleOpen,
                        CoreManager.getChannelCore().getTopMicUid(),
                        CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                        CoreManager.getAuthCore().getUserId());
            }
        }
    }
}

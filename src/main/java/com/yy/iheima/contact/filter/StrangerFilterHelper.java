package com.yy.iheima.contact.filter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The server search for the account of a typed phone number, shown in the stranger container of
 * the dial filter: a tip tells that the search runs (a tap on it stops it), and each account the
 * server has for the number goes to the filter listener.
 */
public final class StrangerFilterHelper {
    private static final String TAG = "FilterContact";

    /** Told when the user stopped the search. */
    public interface SearchCallback {
        void onSearchStopped();
    }

    /** Told when a search ended with accounts to show. */
    public interface LoadingCallback {
        void onLoadingChanged(boolean loading);
    }

    /** Receives each account found for the number. */
    public interface FilterListener {
        void onStrangerFound(ContactInfoStruct stranger);
    }

    private Activity activity;
    private TextView tipView;
    private SearchCallback searchCallback;
    private LoadingCallback loadingCallback;
    private FilterListener filterListener;
    private String phone;
    private int searchSeq;
    private boolean loading;

    /**
     * The tip view is added only when the container is a ViewGroup. Otherwise tipView stays null
     * and setLoading only records the state.
     */
    public void init(Activity activity, View rootView) {
        this.activity = activity;
        View container = rootView.findViewById(R.id.stranger_filter_container);
        if (container instanceof ViewGroup) {
            tipView = new TextView(activity);
            tipView.setGravity(Gravity.CENTER);
            tipView.setTextColor(Color.GRAY);
            tipView.setVisibility(View.GONE);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only acts while a search runs. stop() runs before onSearchStopped, so
                    // the listener already sees loading off.
                    if (loading) {
                        stop();
                        if (searchCallback != null) {
                            searchCallback.onSearchStopped();
                        }
                    }
                }
            });
            ((ViewGroup) container).addView(tipView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setSearchCallback(SearchCallback callback) {
        this.searchCallback = callback;
    }

    public void setLoadingCallback(LoadingCallback callback) {
        this.loadingCallback = callback;
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    /** The phone last searched, or null. */
    public String getPhone() {
        return phone;
    }

    /** Asks the server for the account of the phone; an earlier search's answer is dropped. */
    public void search(final String phone) {
        // An empty phone starts nothing. The last phone and any running search are left as they
        // were.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        this.phone = phone;
        // Every search and every stop() bumps searchSeq. An answer only applies when its captured
        // seq is still current, so a late answer to an older search is dropped whatever order
        // answers arrive in.
        final int seq = ++searchSeq;
        setLoading(true);
        try {
            OutletsApi.searchUsers(phone, new UserInfoCallback() {
                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) {
                    if (seq != searchSeq) {
                        return;
                    }
                    setLoading(false);
                    int found = 0;
                    // The loop stops at the shorter of the two arrays. A null array gives no
                    // results.
                    for (int i = 0; uids != null && infos != null && i < uids.length && i < infos.length; i++) {
                        // Entries with uid 0 or no info are skipped and do not count as found.
                        if (uids[i] == 0 || infos[i] == null) {
                            continue;
                        }
                        ContactInfoStruct stranger = CallStatusEncoder.toContactInfo(activity, uids[i], infos[i]);
                        // When the server profile has no phone, the searched phone is filled in.
                        if (TextUtils.isEmpty(stranger.phone)) {
                            stranger.phone = phone;
                        }
                        found++;
                        if (filterListener != null) {
                            filterListener.onStrangerFound(stranger);
                        }
                    }
                    // The loading callback hears only about a search that found at least one
                    // account. An empty answer, a failure or an unbound service only hides the
                    // tip.
                    if (found > 0 && loadingCallback != null) {
                        loadingCallback.onLoadingChanged(false);
                    }
                }

                @Override
                public void onUserInfoFetchFailed(int reason) {
                    if (seq == searchSeq) {
                        BaseLogger.info(TAG, "stranger search failed:" + reason);
                        setLoading(false);
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            // With the service unbound no answer will come, so the tip is hidden at once.
            setLoading(false);
        }
    }

    /** Drops the running search's answer. */
    public void stop() {
        // Bumping the sequence makes the running search's callback ignore its answer.
        searchSeq++;
        setLoading(false);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        if (tipView != null) {
            if (loading) {
                tipView.setText(activity.getString(R.string.loading));
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
    }
}

package sg.bigo.xhalo.iheima.contact.filter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;

/**
 * The server lookup of the account behind a typed phone number, shown in the stranger container
 * of the dial filter: a tip says the lookup runs (a tap on it stops it), and each account found
 * goes to the callback, on the main thread.
 */
public final class StrangerFilterHelper {
    /**
     * Tag for this helper's log lines.
     */
    static final String TAG = "FilterContact";

    /** Told when the user stopped the lookup. */
    public interface Listener {
        void cancelTask();
    }

    /** Told of each account found and of the lookup starting or ending. */
    public interface Callback {
        void onStrangerFound(ContactInfoStruct stranger);

        void onLoadingChanged(boolean loading);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    Activity activity;
    private TextView tipView;
    Listener listener;
    Callback callback;
    private String phone;
    int searchSeq;
    boolean loading;

    /**
     * Builds the tip only when the container is a ViewGroup. Otherwise setLoading still tells the
     * callback but shows nothing.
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
                    // stop() runs before cancelTask, so an answer that arrives later is already
                    // dropped by the seq check.
                    if (loading) {
                        stop();
                        if (listener != null) {
                            listener.cancelTask();
                        }
                    }
                }
            });
            ((ViewGroup) container).addView(tipView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The phone last looked up, or null. */
    public String getPhone() {
        return phone;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Asks the server for the account of the phone; an earlier lookup's answer is dropped. */
    public void search(final String phone) {
        // An empty phone changes nothing: an earlier lookup keeps running and loading stays as it
        // was.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        this.phone = phone;
        // The new seq makes answers still on their way for earlier phones fail the check in
        // onFound and onFailed.
        final int seq = ++searchSeq;
        setLoading(true);
        try {
            UserServiceOutlets.searchUsers(phone, new LookupCallback(seq, phone));
        } catch (YYServiceUnboundException e) {
            setLoading(false);
        }
    }

    /** Drops the running lookup's answer. */
    public void stop() {
        // Bumping the seq drops the pending answer. The callback hears loading false even if
        // nothing was running.
        searchSeq++;
        setLoading(false);
    }

    final void onFound(int seq, String phone, int[] uids, AppUserInfoMap[] infos) {
        if (seq != searchSeq) {
            return;
        }
        setLoading(false);
        // Walks only the shorter of the two arrays. A null array means no accounts, but loading
        // still ends.
        for (int i = 0; uids != null && infos != null && i < uids.length && i < infos.length; i++) {
            if (uids[i] == 0 || infos[i] == null || activity == null) {
                continue;
            }
            ContactInfoStruct stranger = ContactInfoFactory.createContactInfo(activity, uids[i], infos[i]);
            if (stranger == null) {
                continue;
            }
            // An account without its own phone is shown with the number that was searched.
            if (TextUtils.isEmpty(stranger.phone)) {
                stranger.phone = phone;
            }
            if (callback != null) {
                callback.onStrangerFound(stranger);
            }
        }
    }

    final void onFailed(int seq, int reason) {
        if (seq == searchSeq) {
            LevelLogUtil.info(TAG, "stranger search failed:" + reason);
            setLoading(false);
        }
    }

    /**
     * The callback hears every call, including repeats of the same state.
     */
    void setLoading(boolean loading) {
        this.loading = loading;
        if (tipView != null && activity != null) {
            if (loading) {
                tipView.setText(activity.getString(R.string.xhalo_loading));
                tipView.setVisibility(View.VISIBLE);
            } else {
                tipView.setVisibility(View.GONE);
            }
        }
        if (callback != null) {
            callback.onLoadingChanged(loading);
        }
    }

    private final class LookupCallback implements UserInfoCallback {
        final int seq;
        final String phone;

        LookupCallback(int seq, String phone) {
            this.seq = seq;
            this.phone = phone;
        }

        /**
         * Both answers are posted to the main thread, so the seq check and the view changes always
         * run there.
         */
        @Override
        public void onUserInfoLoaded(final int[] uids, final AppUserInfoMap[] infos) throws RemoteException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFound(seq, phone, uids, infos);
                }
            });
        }

        @Override
        public void onFailed(final int code) throws RemoteException {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    StrangerFilterHelper.this.onFailed(seq, code);
                }
            });
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}

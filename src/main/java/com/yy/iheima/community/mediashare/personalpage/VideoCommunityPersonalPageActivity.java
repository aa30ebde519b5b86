/*
 * Shows a video-community profile page for the uid passed in the launching intent. The uid is read
 * first, and the page's data object and a nickname request are created from it; then the topbar is
 * set up and the content fragment is attached and given that data. The nickname from the server
 * becomes the topbar title, and the same request runs again whenever the nickname-change broadcast
 * arrives. Unless the page is the viewer's own, a more button opens a sheet for reporting the user
 * or, when the fragment reports following, unfollowing.
 */
package com.yy.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.ui.VideoPostEvents;
import com.yy.iheima.community.mediashare.util.FollowHelper;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.VideoCommunityService;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.protocol.userinfo.UserInfoField;
import com.yy.yymeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoCommunityPersonalPageActivity extends BaseActivity {
    public static final String TAG = VideoCommunityPersonalPageActivity.class.getSimpleName();

    private VideoCommunityPersonalPageFragment fragment;
    /**
     * Profile owner's uid from the intent; 0 means none was given, and handleIntent then closes
     * the page.
     */
    int uid;

    /**
     * Built in handleIntent only when uid is nonzero, so it stays null when handed to the fragment
     * otherwise.
     */
    private UserPageData userPageData;
    /**
     * Each delivery while registered reruns fetchUserInfo for the current uid, which updates only
     * the topbar title.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the nick name was changed elsewhere, reload the profile
            fetchUserInfo(uid);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.i(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_community_personalpage);
        getWindow().setFormat(-3);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        // handleIntent must run before setupTopbar, which compares uid with the viewer's uid, and
        // before the fragment gets userPageData. finish() only schedules closing, so the rest of
        // onCreate still runs.
        handleIntent(getIntent());
        setupTopbar();

        fragment = new VideoCommunityPersonalPageFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
        // commit() is asynchronous, so the fragment receives the data here before the transaction
        // has necessarily been applied.
        fragment.setUserInfo(userPageData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws when the receiver is not registered, for example when the
            // page closed before onResume; the catch keeps onDestroy from crashing.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // The action string must match the nickname-change broadcast exactly or the title is never
        // refreshed.
        filter.addAction("com.yy.yymeet.action.NOTIFY_KANKAN_NICK_NAME_CHANGE");
        try {
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
    }
    
    /**
     * Returns 0 instead of throwing when the service is not bound, so callers treat 0 as an
     * unknown viewer.
     */
    final int getMyUid() {
        int y = 0;
        try {
            y = YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return y;
    }

    MutilWidgetRightTopbar topbar;

    private void setupTopbar() {
        // Placeholder title until fetchUserInfo posts the real nickname.
        topbar.setTitle("这是用户昵称");
        // The more button appears unless both uids are known and equal: viewer 100 on page 100
        // adds nothing, but viewer 0 (service unbound) on page 100 still gets it.
        if (getMyUid() == 0 || uid == 0 || uid != getMyUid()) {
            ImageButton moreView = new ImageButton(VideoCommunityPersonalPageActivity.this);
            moreView.setImageResource(R.drawable.btn_more_normal);
            moreView.setBackgroundResource(R.color.transparent);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
            if (moreView != null) {
                topbar.addRightView(moreView, true);
            }
        }
    }


    final void showMoreMenu() {
        final ActionSheetDialog dialog = new ActionSheetDialog(VideoCommunityPersonalPageActivity.this);
        dialog.addCancelButton("取消");

        // The list is fetched once per menu, and the click handler checks and updates this same
        // reference, so the item label and the action agree.
        final List<Integer> reportedUids = FollowHelper.getReportedUids(VideoCommunityPersonalPageActivity.this, getMyUid());
        if (!reportedUids.contains(uid)) {
            dialog.addItem("举报该用户");
        } else {
            dialog.addItem("已举报");
        }

        // The unfollow entry is added only while the fragment reports following, so position 1
        // exists only then.
        if (fragment != null) {
            if (fragment.isFollowing()) {
                dialog.addItem("取消关注");
            }
        }

        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialog.dismiss();
                // Position 0 is always the report entry; once uid is in the list, tapping it again
                // does nothing.
                if (position == 0) {
                    if (!reportedUids.contains(uid)) {
                        reportedUids.add(uid);
                        loadUserFields(uid);
                    }
                } else if (position == 1) {
                    // The page's fragment hears the unfollow broadcast and shows the follow
                    // button again.
                    try {
                        VideoCommunityApi.delFollow(new int[] { uid }, new VideoCommunityApi.ResultCallback<Integer>() {
                            @Override
                            public void onResult(Integer result) {
                                // Runs only on success; the returned value is not inspected.
                                VideoPostEvents.followChanged(VideoCommunityPersonalPageActivity.this, uid, false);
                            }

                            @Override
                            public void onFailed(int reason) {
                                // the user stays followed
                            }
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dialog.show();
    }

    private void loadUserFields(final int uid) {
        // uid 0 is rejected before any request is made.
        if (uid == 0) return;
        List<UserInfoField> fields = new ArrayList<UserInfoField>();
        // Masking with 0xFFFFFFFFL reads the int uid as unsigned, so -5 is sent as "4294967291"
        // rather than with a minus sign.
        fields.add(new UserInfoField(1, String.valueOf(uid & 0xFFFFFFFFL)));
        try {
            VideoCommunityService.fetchUserFields(8, 0, "", fields, new IVideoCommunityCallback.Stub() {
                @Override
                public void onResult(int err) throws RemoteException {
                    // The result is only logged; nothing on screen changes.
                    AppLog.i(TAG, "loadUserFields uid=" + (uid & 0xFFFFFFFFL) + " err=" + err);
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void checkFollowState(final int uid) {
        int[] uids = new int[] { uid };
        try {
            VideoCommunityApi.fetchFollowStatus(uids, new IUserFollowCallback.Stub() {
                @Override
                public void onResult(int err, String result) throws RemoteException {
                    // Only the error code is logged; the returned follow status is not parsed.
                    AppLog.i(TAG, "checkFollowState uid=" + uid + " err=" + err);
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }


    protected void handleIntent(Intent intent) {
        // Without an intent there is no uid, so the page closes.
        if (intent == null) {
            AppLog.w(TAG, "handleIntent intent=null");
            finish();
            return;
        } else {
            uid = intent.getIntExtra("video_community_uid_key", 0);
            if (uid != 0) {
                userPageData = new UserPageData(this, uid);
                fetchUserInfo(uid);
            } else {
                AppLog.w(TAG, "handleIntent uid = 0");
                finish();
            }
        }
    }

    /**
     * Requests four profile fields for one uid but reads only nick_name; the title change is
     * posted through handler instead of touching the view from the callback.
     */
    private void fetchUserInfo(final int uid) {
        int[] uids = new int[] {uid};
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("nick_name");
        fields.add("data2");
        fields.add("hometown");
        fields.add("self_introduction");
        
        try {
            VideoCommunityApi.fetchUserInfo(uids, fields, new IUserInfoCallback.Stub() {
                @Override
                public void onResult(int res, int fetchId, final String result) throws RemoteException {
                    AppLog.i(TAG, "fetchUserInfo onResult:" + res);
                    // Non-200 codes and null or empty bodies are dropped silently, and the title
                    // keeps its previous text.
                    if (res != 200 || result == null || result.length() == 0) {
                        return;
                    }
                    try {
                        // The response is keyed by the unsigned uid string; if that key is
                        // missing, info is null and nothing changes.
                        JSONObject info = new JSONObject(result).optJSONObject(String.valueOf(uid & 0xFFFFFFFFL));
                        if (info != null) {
                            // optString yields an empty string when nick_name is absent, so the
                            // title can become blank.
                            final String nickName = info.optString("nick_name");
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    topbar.setTitle(nickName);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}

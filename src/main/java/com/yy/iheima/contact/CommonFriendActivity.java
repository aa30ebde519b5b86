package com.yy.iheima.contact;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonFriendActivity extends BaseActivity implements AbsListView.OnScrollListener, PullParams {

    private FriendRequestAdapter adapter;
    private final String TAG = CommonFriendActivity.class.getSimpleName();

    private ProgressBar progressBar;
    private TextView emptyView;
    private TextView tipView;
    private ListView listView;

    int friendUid;
    private String friendName;
    private MutilWidgetRightTopbar topbar;
    private boolean needSetPref;
    AtomicBoolean loading = new AtomicBoolean(false);
    int loadedCount;
    private int pageSize = 20;
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendUid = getIntent().getIntExtra("comm_friend_uid", 0);
        friendName = getIntent().getStringExtra("comm_friend_name");
        needSetPref = getIntent().getBooleanExtra("comm_friend_need_set_pref", false);
        int num = getIntent().getIntExtra("comm_friend_num", 0);
        setContentView(R.layout.activity_common_friend);
        tipView = (TextView) findViewById(R.id.tv_tip_friend);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        switch (getIntent().getIntExtra("comm_friend_flag", 1)) {
            case 1:
                topbar.setTitle(R.string.str_ta_friends);
                break;
            case 2:
                if (num > 0) {
                    topbar.setTitle(getString(R.string.str_common_friends_num, Integer.valueOf(num)));
                } else {
                    topbar.setTitle(R.string.str_common_friends);
                }
                break;
        }
        if (ContactPool.getInstance().isUserUid(friendUid)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText("");
        }

        topbar.refresh();
        emptyView = (TextView) findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) findViewById(com.yy.iheima.R.id.progress_bar);
        listView = (ListView) findViewById(R.id.common_friend__lv);
        adapter = new FriendRequestAdapter(this, friendUid);
        listView.setAdapter(adapter);
        loadPage(0, pageSize);
        listView.setOnScrollListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.setShowConnectionEnabled(true);
    }

    @Override
    public void onFetchSucceed(final int[] friendUids, final AppUserInfoMap[] userInfos, final int f, final int total) throws RemoteException {
        BaseLogger.d(TAG, "fetchRelatedBuddyList onFetchSucceed f:" + f + "" + total);
        loadedCount = loadedCount + pageSize;
        totalCount = total;
        progressBar.setVisibility(View.GONE);
        if (isActivityFinished()) {
            return;
        }
        if (total <= adapter.getCount() || total <= pageSize) {
            listView.setOnScrollListener(null);
        }
        if (total > 0 && null != friendUids && null != userInfos
                && friendUids.length == userInfos.length && userInfos.length > 0) {
            emptyView.setVisibility(View.GONE);

            List<ContactInfoStruct> datas = new ArrayList<ContactInfoStruct>();
            if (needSetPref) {
                needSetPref = false;
                ArrayList<ContactRelationPref.RelationMemberIconAndGenderStruct> list = new ArrayList<ContactRelationPref.RelationMemberIconAndGenderStruct>();
                for (int i = 0; i < friendUids.length; i++) {
                    // 缓存
                    ContactInfoStruct info = CallStatusEncoder.toContactInfo(this, friendUids[i],
                            userInfos[i]);
                    ContactRelationPref.RelationMemberIconAndGenderStruct mem = new ContactRelationPref.RelationMemberIconAndGenderStruct();
                    mem.gender = info.gender;
                    mem.icon = info.headIconUrl;
                    mem.index = i;
                    list.add(mem);
                    datas.add(info);
                }

                ThreadUtil.getBackgroundHandler().post(new FriendListRunnable(this, list, total, f));
            } else {
                for (int i = 0; i < friendUids.length; i++) {
                    datas.add(CallStatusEncoder.toContactInfo(this, friendUids[i], userInfos[i]));
                }
            }
            if (datas.size() + adapter.getCount() >= total || totalCount <= loadedCount) {
                listView.setOnScrollListener(null);
            }
            adapter.displayMode = f;
            switch (f) {
                case 1:// TA的朋友
                    adapter.addContactsMarkingPending(datas);
                    break;
                case 2:// 共同好友
                    adapter.addContactsMarkingAdded(datas);
                    break;
            }

        }

        loading.set(false);
    }

    @Override
    public void onOpFailed(int errCode) throws RemoteException {
        BaseLogger.d(TAG, "fetchRelatedBuddyList onOpFailed reason=" + errCode);
        if (isActivityFinished()) {
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        loading.set(false);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.str_common_friends_get_fail,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    final void loadPage(int begin, int count) {
        pageSize = count;
        BaseLogger.d(TAG, "loadRelativeFriend start b:" + begin + "" + count);
        loading.set(true);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        RelationshipManager.getInstance().fetchSearchAdvice(1, friendUid, begin, count, this);
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        final int count = adapter.getCount();
        if (count == 0 || loading.get() || totalCount <= count || totalCount <= loadedCount
                || !FileUtil2.isNetworkAvailable(this)) {
            return;
        }

        int first = firstVisibleItem;
        int cnt = visibleItemCount;
        if (totalItemCount - adapter.getCount() > 0) {
            if (firstVisibleItem == 0) {
                cnt = visibleItemCount - (totalItemCount - adapter.getCount());
            } else {
                first = firstVisibleItem - (totalItemCount - adapter.getCount());
            }
        }

        final int lastVisibleItem = first + cnt - 1;
        if (lastVisibleItem < 0 || adapter.getCount() - lastVisibleItem >= 5) {
            return;
        }

        uiHandler.postDelayed(new DelayedCommonFriendLoad(this, visibleItemCount), 500);
    }
}

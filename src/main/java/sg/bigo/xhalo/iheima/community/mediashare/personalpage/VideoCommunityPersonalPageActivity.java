/*
 * Hosts a user's personal page. onCreate reads the target uid from the intent, builds a
 * PersonalPageContactModel and starts loading that user's info. It adds a more button unless the
 * uid matches getMyUid(), then installs VideoCommunityPersonalPageFragment and hands it the model.
 * The more button opens an option dialog that leads to reporting or unfollowing through the
 * service outlets, each with its own callback object. A nickname-change receiver is registered in
 * onResume; onDestroy unregisters it and releases the model.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.ExtraMsgItem;

public class VideoCommunityPersonalPageActivity extends BaseActivity {
    public final static String	  TAG= VideoCommunityPersonalPageActivity.class.getSimpleName();

    MutilWidgetRightTopbar topbar;
    int		   uid;

    private PersonalPageContactModel contactModel;
    VideoCommunityPersonalPageFragment fragment;
    /**
     * Created once with this activity, so the same instance is registered and unregistered.
     */
    BroadcastReceiver nickNameReceiver  = new NickNameChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LevelLogUtil.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        //设置整个个人主页的布局文件
        setContentView(R.layout.xhalo_activity_video_community_personalpage);

        final Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);

        handleIntent(getIntent());
        initTopBar();

        fragment = new VideoCommunityPersonalPageFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, fragment).commit();
        // commit() is asynchronous, so setProfile hands the model over before the fragment's
        // transaction has necessarily run.
        fragment.setProfile(contactModel);

    }

    @Override
    protected void onDestroy() {
        if (contactModel != null) {
            contactModel.release();
        }
        super.onDestroy();
        try {
            unregisterReceiver(nickNameReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_NICK_NAME_CHANGE");
        try {
            // Runs on every resume, while unregistering happens only in onDestroy; any exception
            // is caught and printed rather than stopping the activity.
            registerReceiver(nickNameReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
    }

    final int getMyUid() {
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return uid;
    }
    private void initTopBar() {
        // no "more" button on one's own page
        if (getMyUid() != 0 && uid != 0 && uid == getMyUid()) {
            return;
        }
        ImageButton more = new ImageButton(this);
        more.setImageResource(R.drawable.xhalo_btn_more_normal);
        more.setBackgroundResource(R.color.xhalo_transparent);
        more.setOnClickListener(new ToggleClickListener(this));

        if (more != null) {
            topbar.setRightView(more, true);
        }
    }

    final void showMoreDialog() {
        final OptionDialog dialog = new OptionDialog(this);
        dialog.setCancelText("\u53d6\u6d88"); // 取消
        // Uids already reported, stored per getMyUid() value; whether the list contains uid
        // decides the label of the first item.
        final List<Integer> impeachUids = KkPreferences.getImpeachUids(this, getMyUid());
        if (!impeachUids.contains(uid)) {
            dialog.addItem("\u4e3e\u62a5\u8be5\u7528\u6237"); // 举报该用户
        }
        else {
            dialog.addItem("\u5df2\u4e3e\u62a5"); // 已举报
        }
        // The second item is added only while the fragment reports that it is scrolling.
        if (fragment != null && fragment.isScrolling()) {
            dialog.addItem("\u53d6\u6d88\u5173\u6ce8"); // 取消关注
        }
        dialog.setChoiceListener(new ImpeachChoiceListener(this, dialog, impeachUids));
        dialog.show();
    }

    void fetchUserInfo(final int uid) {
        if (uid != 0) {
            List<ExtraMsgItem> extraMsgItems = new ArrayList<ExtraMsgItem>();
            // Masking with 0xffffffffL reads the uid as unsigned, so the extra is always a
            // non-negative decimal; for example, uid -1 becomes "4294967295".
            extraMsgItems.add(new ExtraMsgItem(1, String.valueOf(0xffffffffL & uid)));
            try {
                // When the service is unbound, the exception is only printed.
                UserServiceOutlets.impeach(8, 0, "", extraMsgItems, new ImpeachCallback(this, uid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    void cancelFollow(final int uid) {
        //删除关注
        int[] uids = new int[]{uid};
        try {
            VideoCommunityLet.delFollow(uids, new DelFollowCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    protected void handleIntent(Intent i) {
        if (i == null) {
            LevelLogUtil.error(TAG, "handleIntent intent=null");
            finish();
        } else {
            uid = i.getIntExtra("video_community_uid_key", 0);
            // A zero or missing uid extra, like a null intent, finishes the activity without
            // building the model.
            if (uid != 0) {
                contactModel = new PersonalPageContactModel(this, uid);
                loadUserInfo(uid);
            } else {
                LevelLogUtil.error(TAG, "handleIntent uid = 0");
                finish();
            }
        }
    }

    void loadUserInfo(final int uid) {
        // The result goes to a ContactInfoCallback that holds this activity.
        UserInfoLoader.getInstance().getUserInfoByUid(uid, new ContactInfoCallback(this));
    }
}

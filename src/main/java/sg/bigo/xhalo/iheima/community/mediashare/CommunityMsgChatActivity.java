package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.IntentFilter;
import android.os.Bundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.xhalo.iheima.community.mediashare.snsmsg.KKSnsMsgFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * The video community's notices (likes, comments, follows); the title counts the unread ones,
 * and opening the page clears the "new notices" mark.
 */
public class CommunityMsgChatActivity extends BaseActivity {
    private MutilWidgetRightTopbar topbar;
    private final UnreadChangeReceiver unreadReceiver = new UnreadChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_community_msg_chat);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle("消息");
        if (savedInstanceState == null) {
            KKSnsMsgFragment fragment = new KKSnsMsgFragment();
            Bundle args = new Bundle();
            args.putInt("key_count", VideoCommunityLet.getUnreadCount());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
        IntentFilter filter = new IntentFilter("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOWED");
        registerReceiver(unreadReceiver, filter);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            KkPreferences.setHasNewMsg(this, ConfigServiceProxy.getRegionCode(), false);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        updateUnreadCount();
    }

    /** The title counts the unread notices. */
    void updateUnreadCount() {
        int count = VideoCommunityLet.getUnreadCount();
        topbar.setTitle(count > 0 ? "消息(" + count + ")" : "消息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(unreadReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}

package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFoundFragment;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * The video community's home: two pages, the videos of the people followed and the videos found
 * (recommended), with the buttons to record a video and to open the notices, whose mark shows
 * unread notices.
 */
public class CommunityMediaShareActivity extends BaseActivity {
    ViewPager viewPager;
    private TextView[] tabs;
    private View unreadMark;
    private TextView unreadCountText;
    private final ShareUnreadReceiver unreadReceiver = new ShareUnreadReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_community_meidashare);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        ImageButton record = new ImageButton(this);
        record.setImageResource(R.drawable.xhalo_ic_video_record_start);
        record.setBackgroundResource(android.R.color.transparent);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaShareUtils.canEnterRecord(CommunityMediaShareActivity.this)) {
                    startActivity(new Intent(CommunityMediaShareActivity.this, VideoRecordActivity.class));
                }
            }
        });
        topbar.addRightView(record, true);
        unreadMark = findViewById(R.id.iv_unread_mark);
        unreadCountText = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.iv_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CommunityMediaShareActivity.this, CommunityMsgChatActivity.class));
            }
        });

        ViewGroup tabBar = (ViewGroup) findViewById(R.id.content_tabs);
        tabs = new TextView[]{(TextView) tabBar.getChildAt(0), (TextView) tabBar.getChildAt(1)};
        tabs[0].setOnClickListener(new FirstTabClickListener(this));
        tabs[1].setOnClickListener(new SecondTabClickListener(this));
        viewPager = (ViewPager) findViewById(R.id.content_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new MediaShareFocusFragment() : new MediaShareFoundFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);

        IntentFilter filter = new IntentFilter("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
        filter.addAction("sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOWED");
        registerReceiver(unreadReceiver, filter);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        updateUnreadCount();
        refreshUnreadMark();
    }

    /** Shows how many notices are unread. */
    void updateUnreadCount() {
        int count = VideoCommunityLet.getUnreadCount();
        unreadCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadCountText.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /** Shows the mark when new notices or messages wait. */
    void refreshUnreadMark() {
        boolean hasNew = false;
        try {
            hasNew = KkPreferences.hasNewMsg(this, ConfigServiceProxy.getRegionCode());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        unreadMark.setVisibility(hasNew ? View.VISIBLE : View.GONE);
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

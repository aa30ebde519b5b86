/*
 * Hosts a two-page ViewPager for creating a red packet in the room whose id arrives in the
 * "roomid" extra. Page 0 holds a fragment of type 1 and page 1 a fragment of type 0. The pager
 * adapter builds each fragment lazily and keeps it in an activity field. That lets onPageSelected
 * recolor the tab labels and copy the count and message from the page being left into the page now
 * shown. Tab label clicks only move the pager. The fragments report input-limit hints back through
 * showTip, which shows or hides the tip text.
 */
package sg.bigo.xhalo.iheima.redpacket.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalo.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class CreateRedPacketActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CreateRedPacketFragment.TipListener {

    private static final String TAG = CreateRedPacketActivity.class.getSimpleName();

    private MutilWidgetRightTextTopbar topbar;
    private ViewPager pager;
    private CreatePacketFragmentPagerAdapter pagerAdapter;
    private CreateRedPacketFragment randomFragment;
    private CreateRedPacketFragment normalFragment;
    private long roomId;
    private TextView randomTab;
    private TextView normalTab;
    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_create_red_packet);
        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_send_red_packet);
        topbar.setRightText(R.string.xhalo_red_packet_my_account);
        topbar.setOnClickRightListener(new MyAccountClickListener(this));

        // A missing extra yields 0, which is taken as no room, so the activity is asked to finish.
        roomId = getIntent().getLongExtra("roomid", 0);
        if (roomId == 0) {
            finish();
        }

        pagerAdapter = new CreatePacketFragmentPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // Starts on page 0, the type 1 fragment.
        pager.setCurrentItem(0);

        randomTab = (TextView) findViewById(R.id.tv_packet_type_random);
        randomTab.setOnClickListener(this);
        normalTab = (TextView) findViewById(R.id.tv_packet_type_noraml);
        normalTab.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.tv_top_tips);

        ImagePageIndicator pageTabIndicator = (ImagePageIndicator) findViewById(R.id.page_tab_indicator);
        pageTabIndicator.setSelectedDrawable(getResources().getDrawable(R.drawable.xhalo_icon_indicatior));
        pageTabIndicator.setViewPager(pager);
        // The activity is registered as page-change listener on both the pager and the indicator;
        // onPageSelected is its only page-change method with a body.
        pageTabIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fixed two-page adapter: position 0 maps to the type 1 fragment and any other position to the
     * type 0 fragment.
     */
    public class CreatePacketFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public CreatePacketFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                // Each fragment is created once and cached in an activity field, so repeated
                // getItem calls return the same instance and onPageSelected can reach both.
                // setPacketType has to run before the fragment builds its view, since onCreateView
                // picks the diamond title from packetType.
                if (randomFragment == null) {
                    randomFragment = new CreateRedPacketFragment();
                    randomFragment.setPacketType(1);
                    randomFragment.setRoomId(roomId);
                    randomFragment.setTipListener(CreateRedPacketActivity.this);
                }
                return randomFragment;
            } else {
                if (normalFragment == null) {
                    normalFragment = new CreateRedPacketFragment();
                    normalFragment.setPacketType(0);
                    normalFragment.setRoomId(roomId);
                    normalFragment.setTipListener(CreateRedPacketActivity.this);
                }
                return normalFragment;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab label to its page; the page change then drives onPageSelected.
        int id = v.getId();
        if (id == R.id.tv_packet_type_random) {
            pager.setCurrentItem(0);
        } else if (id == R.id.tv_packet_type_noraml) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pagePosition) {
        // Highlights the selected tab label and copies shared input from the other page; the copy
        // is skipped until both fragments exist. Example: entering 5 in the count on page 1 and
        // then selecting page 0 puts 5 into page 0's count field.
        if (pagePosition == 0) {
            randomTab.setTextColor(getResources().getColor(R.color.colorf53a66));
            normalTab.setTextColor(getResources().getColor(R.color.xhalo_text_first_color));
            // 复制当前输入的数据到随机红包布局
            if (randomFragment != null && normalFragment != null) {
                randomFragment.copyInputFrom(normalFragment);
            }
        } else {
            randomTab.setTextColor(getResources().getColor(R.color.xhalo_text_first_color));
            normalTab.setTextColor(getResources().getColor(R.color.colorf53a66));
            // 复制当前输入的数据到普通红包布局
            if (randomFragment != null && normalFragment != null) {
                normalFragment.copyInputFrom(randomFragment);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showTip(boolean isShow, String msg) {
        LevelLogUtil.debug(TAG, " isShow:" + isShow);
        // The tip shows only for a true flag with a non-empty message; a false flag, a null
        // message or an empty one all hide it with GONE, so it takes no layout space.
        if (isShow && !TextUtils.isEmpty(msg)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(msg);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the charge info screen, passing its title in the EXTRA_TITLE extra.
     */
    final void openChargeInfo() {
        Intent intent = new Intent();
        intent.setClass(this, DialbackChargeInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", getString(R.string.xhalo_dialback_call_suggest_charge_mycharge_info));
        startActivity(intent);
    }
}

package com.yy.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.community.mediashare.snsmsg.KKSnsMsgFragment;
import com.yy.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The video community's home: three pages, the videos of the people followed, the notices about
 * the user's videos and the video chats; the top bar's button opens the recorder. Opened with
 * "commmunity_focus" it shows the followed videos.
 */
public class CommunityMediaShareActivity extends BaseActivity {
    /**
     * Page indexes must match the order of TAB_TITLES and of getItem below.
     */
    static final int PAGE_FOCUS = 0;
    static final int PAGE_NOTICES = 1;
    static final int PAGE_CHATS = 2;
    static final int[] TAB_TITLES = {R.string.community_mediashare_tab_focus, R.string.community_mediashare_tab_msg,
            R.string.community_mediashare_tab_chat};

    MutilWidgetRightTopbar topbar;
    ViewPager viewPager;
    TextView[] tabs = new TextView[TAB_TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        topbar = new MutilWidgetRightTopbar(this);
        topbar.setTitle(R.string.community_mediashare_title);
        root.addView(topbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.topbar_height)));

        ImageButton record = new ImageButton(this);
        record.setBackgroundResource(R.drawable.topbar_btn);
        record.setImageResource(R.drawable.ic_video_record_start);
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder opens only when the permission check passes; otherwise the tap does
                // nothing.
                if (CameraPreviewBinder.checkPermission(CommunityMediaShareActivity.this)) {
                    startActivity(new Intent(CommunityMediaShareActivity.this, VideoRecordActivity.class));
                }
            }
        });
        topbar.addRightView(record, true);

        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = DisplayUtils.dpToPx(10);
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setText(TAB_TITLES[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabs[i] = tab;
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar);

        viewPager = new ViewPager(this);
        // FragmentPagerAdapter tags its fragments with the container id, so the pager needs a
        // fixed id.
        viewPager.setId(R.id.content_pager);
        // A limit of 2 keeps all three pages alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == PAGE_FOCUS) {
                    return new MediaShareFocusFragment();
                } else if (position == PAGE_NOTICES) {
                    return new KKSnsMsgFragment();
                }
                // Any position other than 0 or 1 gets the chats page.
                return new CommunityChatFragment();
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // "commmunity_focus" (spelled this way) takes precedence over "key_page"; without either
        // the focus page is shown.
        int start = getIntent().getBooleanExtra("commmunity_focus", false) ? PAGE_FOCUS
                : getIntent().getIntExtra("key_page", PAGE_FOCUS);
        viewPager.setCurrentItem(start);
        // Setting the page already shown (0) fires no onPageSelected, so the tabs are marked here.
        selectTab(start);
    }

    final void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.sharemedia_video_blue
                    : R.color.sharemedia_video_gray));
        }
    }
}

package sg.bigo.xhalo.iheima.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.Neighborhood.NeighborhoodActivity;
import sg.bigo.xhalo.iheima.advert.AdvertListener;
import sg.bigo.xhalo.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.community.mediashare.CommunityMediaShareActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.image.YYNormalImageView;

/**
 * Discover tab showing fixed entries (neighborhood, rankings, kankan) plus a list of advert
 * entries pushed by AdvertManager while the fragment is resumed.
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {

    private DefaultRightTopBar topBar;
    AdvertManager adManager;

    View activitiesDivider;
    LinearLayout adContainer;

    private AdvertListener adListener;

    private TextView neighborhoodMenu;
    private TextView kankanMenu;
    private View kankanDivider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        View content = inflater.inflate(R.layout.xhalo_fragment_find, null);
        topBar = (DefaultRightTopBar) content.findViewById(R.id.tb_topbar);
        topBar.setLeftClickListener(new TopBarBackListener(this));
        topBar.setTitle(R.string.xhalo_find_title);

        neighborhoodMenu = (TextView) content.findViewById(R.id.tv_neighborhood_menu);
        neighborhoodMenu.setOnClickListener(this);
        
        View rlRankings = content.findViewById(R.id.rl_rankings);
        rlRankings.setOnClickListener(this);

        kankanMenu = (TextView) content.findViewById(R.id.tv_kankan_menu);
        kankanMenu.setOnClickListener(this);
        kankanDivider = content.findViewById(R.id.kankan_menu_top_divider);

        // Kankan visibility is decided here and again in onResume, so a preference change made
        // elsewhere shows up when the tab returns.
        if (getActivity() != null && AppPrefs.isModuleEnableKankan(getActivity())) {
            kankanMenu.setVisibility(View.VISIBLE);
            kankanDivider.setVisibility(View.VISIBLE);
        } else {
            kankanMenu.setVisibility(View.GONE);
            kankanDivider.setVisibility(View.GONE);
        }

        activitiesDivider = content.findViewById(R.id.divider_activities_entrance);
        adContainer = (LinearLayout) content.findViewById(R.id.ll_activities_container);
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager and listener are created once and reused; only the listener registration is
        // toggled per resume and pause.
        if (adManager == null) {
            adListener = new AdDataListener();
            // getActivity() is dereferenced without a null check, unlike the check just below.
            adManager = AdvertManager.getInstance(getActivity().getApplicationContext());
        }
        // Registering on every resume pairs with clearing in onPause, so adverts only reach this
        // fragment while it is visible.
        adManager.setDiscoverListener(adListener);
        if (getActivity() != null && AppPrefs.isModuleEnableKankan(getActivity())) {
            kankanMenu.setVisibility(View.VISIBLE);
            kankanDivider.setVisibility(View.VISIBLE);
        } else {
            kankanMenu.setVisibility(View.GONE);
            kankanDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            // Clearing the listener stops callbacks that would post view updates for a paused
            // fragment.
            adManager.setDiscoverListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch; an unmatched id leaves it unused and starts nothing.
        Intent i = new Intent();
        int id = v.getId();
        if (id == R.id.tv_neighborhood_menu) {
            // 邻近的人点进入
            i.setClass(getActivity(), NeighborhoodActivity.class);
            startActivity(i);
        } else if (id == R.id.rl_rankings) {
            // 排行榜点进入
            i.setClass(getActivity(), RankingActivity.class);
            startActivity(i);
        } else if (id == R.id.tv_kankan_menu) {
            i.setClass(getActivity(), CommunityMediaShareActivity.class);
            startActivity(i);
        }
    }

    /**
     * Holder for ActivityEntry.
     *
     */
    class ActivityEntryHolder {
        View unreadMark;
        private TextView rightText;
        private TextView titleText;
        private YYNormalImageView logoView;
        View itemView;
        AdvertManager.AdvertData item;

        public ActivityEntryHolder(AdvertManager.AdvertData d) {
            initViews();
            // The tag is what UnreadMarkUpdater casts back to this holder type.
            itemView.setTag(this);
            item = d;
            // The unread mark starts from the advert's own clicked flag; later refreshes use the
            // manager's record instead.
            if (item.clicked) {
                unreadMark.setVisibility(View.GONE);
            } else {
                unreadMark.setVisibility(View.VISIBLE);
            }
            // Type 1 gets the game icon as placeholder and error image; every other type gets the
            // activities icon.
            if (item.type == 1) {
                logoView.setDefaultImageResId(R.drawable.xhalo_ic_setting_item_game);
                logoView.setErrorImageResId(R.drawable.xhalo_ic_setting_item_game);
            } else {
                logoView.setDefaultImageResId(R.drawable.xhalo_ic_activities);
                logoView.setErrorImageResId(R.drawable.xhalo_ic_activities);
            }
            logoView.setImageUrl(item.pic);
            titleText.setText(item.text);
            itemView.setOnClickListener(new AdClickListener(this, FindFragment.this));
        }
        private void initViews() {
            itemView = View.inflate(getActivity(), R.layout.xhalo_item_setting_activities_layout, null);
            logoView = (YYNormalImageView) itemView.findViewById(R.id.item_logo);
            titleText = (TextView) itemView.findViewById(R.id.tv_activities_entrance);
            unreadMark = itemView.findViewById(R.id.iv_unread_mark);
            rightText = (TextView) itemView.findViewById(R.id.tv_right_text);
        }
    }

    /**
     * Callbacks may arrive off the UI thread, so each one posts its work to uiHandler rather than
     * touching views directly.
     */
    class AdDataListener implements AdvertListener {
        final FindFragment fragment = FindFragment.this;

        @Override
        public void onAdvertsReady(final AdvertManager.AdvertData[] arr) {
            uiHandler.post(new AdListRefresher(this, arr));
        }

        @Override
        public void onUpdateFinished() {
            uiHandler.post(new UnreadMarkUpdater(this));
        }
    }
}

/*
 * Shows the social part of a contact's profile: email, address, hometown and industry cards,
 * read-only work and education histories, a grid of common friends, an empty-state text and a
 * prompt to complete one's own info. The ContactInfoModel comes from the host activity, and the
 * fragment registers as its listener. Each model change goes through reloadData, which merges
 * bursts into one refreshRunnable posted 60 ms later on the main handler. Common friends come from
 * a one-day cache in ContactRelationPref or from RelationshipManager, and are shown on the UI
 * thread through ShowCommonFriendsTask. updateEmptyState chooses between the info container and
 * the empty view from the model's flags plus relationFriendEmpty and commonFriendsQueried.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.contact.cardview.CardView;
import com.yy.iheima.contact.cardview.EmailCardView;
import com.yy.iheima.contact.cardview.ExperienceView;
import com.yy.iheima.contact.cardview.SingleTextCardView;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contactinfo.ContactRelationPref.RelationMemberIconAndGenderStruct;
import com.yy.iheima.contactinfo.ContactRelationPref.RelationMemberSet;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocialFragment extends BaseFragment implements ContactInfoModel.ContactInfoListener {
    static final String TAG = SocialFragment.class.getSimpleName();
    TextView commonFriendCount;
    TextView commonFriendTitle;
    OptimizeGridView commonFriendGrid;
    LinearLayout baseInfoContainer;
    private LinearLayout completeTipsContainer;
    EmailCardView emailCard;
    SingleTextCardView addressCard;
    SingleTextCardView hometownCard;
    SingleTextCardView industryCard;
    ExperienceView workExperienceView;
    ExperienceView educationExperienceView;
    private Button completeInfoButton;
    ContactInfoModel model;
    private TextView finishTips1;
    private TextView finishTips2;
    private int myUid;
    private TextView emptyView;
    LinearLayout commonFriendContainer;
    private LinearLayout infoContainer;
    /**
     * Set to true by reloadData each time a refresh is scheduled.
     */
    AtomicBoolean refreshPending = new AtomicBoolean(false);
    /**
     * True once the common-friend answer is known from the cache, or once no query is needed.
     * Profiles of non-strangers can show the empty view only after this is true.
     */
    AtomicBoolean commonFriendsQueried = new AtomicBoolean(false);
    private Runnable refreshRunnable = new SocialRefreshTask(this);
    public final Runnable reloadRunnable = new SocialReloadTask(this);
    /**
     * Starts as true. Non-strangers need it to stay true for the empty view to appear.
     */
    boolean relationFriendEmpty = true;
    /**
     * Removed from ContactRelationPref.prefs in onDetach.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SocialRelationPrefChangeListener(this);

    /**
     * Adapter for the common-friends grid. setData copies the given items into its own list and
     * does not notify observers.
     */
    class CommonFriendsIconAdapter extends BaseAdapter {
        public String name;
        public int originX;
        public int originY;
        public int columnIndex;
        ArrayList<RelationMemberIconAndGenderStruct> dataList = new ArrayList();
        private Context context;

        public CommonFriendsIconAdapter(Context c) {
            this.context = c;
        }

        public void setData(List<RelationMemberIconAndGenderStruct> data) {
            this.dataList.clear();
            this.dataList.addAll(data);
            BaseLogger.debug(SocialFragment.TAG, "SocialFragment  CommonFriendsIconAdapter setData# finish , list: " + data.size() + " data:" + this.dataList.size());
        }

        public int getCount() {
            return this.dataList.size();
        }

        public Object getItem(int position) {
            return this.dataList.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * A view is inflated only when none is recycled. The avatar is bound to the item at i
         * every time, whether the view is new or recycled.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none is recycled. The avatar is bound to the item at
            // position every time, whether the view is new or recycled.
            if (convertView == null) {
                View inflate = View.inflate(this.context, R.layout.item_only_head_view, null);
                convertView = inflate;
            }
            YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            RelationMemberIconAndGenderStruct data = this.dataList.get(position);
            avatar.setIconAndGender(data.icon, data.gender);
            return convertView;
        }
    }

    /**
     * Does nothing before onCreateView has set the container. When the model allows adding a
     * friend, the empty state is recomputed and the tips are shown; otherwise the tips are hidden.
     */
    final void updateCompleteTipsVisibility() {
        if (this.completeTipsContainer != null) {
            if (this.model.canAddFriend()) {
                updateEmptyState();
                this.completeTipsContainer.setVisibility(View.VISIBLE);
                return;
            }
            this.completeTipsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "startYear-endYear", where an endTime of 0 means still ongoing and gets the until-now
     * text. For example, a 2010 start with end 0 gives "2010-" plus that text. With a null context
     * the result stays "2010-".
     */
    static String formatRelationPeriod(Context context, long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(DateTimeUtils.formatYear(startTime));
        sb.append("-");
        if (endTime == 0) {
            if (context != null) {
                sb.append(context.getString(R.string.relation_until_now));
            }
        } else {
            sb.append(DateTimeUtils.formatYear(endTime));
        }
        return sb.toString();
    }

    /**
     * Both model callbacks go through the debounced reloadData and never refresh directly.
     */
    public void onContactLoaded(boolean isAdded) {
        reloadData();
    }

    public void onInfoCompletedRateChange() {
        reloadData();
    }

    public void onCreate(Bundle savedInstanceState) {
        BaseLogger.debug(TAG, "SocialFragment : onCreate() this = " + this);
        super.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        BaseLogger.debug(TAG, "SocialFragment : onDestroy() this = " + this);
        // The model is null when the host does not provide one, so removal is skipped.
        if (this.model != null) {
            this.model.removeListener(this);
        }
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseLogger.debug(TAG, "SocialFragment : onCreateView()");
        View root = (ViewGroup) inflater.inflate(R.layout.fragment_person_info_social_layout, container, false);
        this.infoContainer = (LinearLayout) root.findViewById(R.id.layout_info_container);
        this.emptyView = (TextView) root.findViewById(R.id.tv_empty);
        this.baseInfoContainer = (LinearLayout) root.findViewById(R.id.ll_base_info_container);
        this.emailCard = (EmailCardView) root.findViewById(R.id.ec_email);
        this.emailCard.setCardTitle(getString(R.string.str_email));
        this.addressCard = (SingleTextCardView) root.findViewById(R.id.sc_address);
        this.addressCard.setCardTitle(getString(R.string.str_address));
        this.hometownCard = (SingleTextCardView) root.findViewById(R.id.sc_hometown);
        this.hometownCard.setCardTitle(getString(R.string.setting_personal_hometown));
        this.industryCard = (SingleTextCardView) root.findViewById(R.id.sc_industry);
        this.industryCard.setCardTitle(getString(R.string.setting_personal_industry_only));
        this.workExperienceView = (ExperienceView) root.findViewById(R.id.ev_work);
        this.workExperienceView.setCardTitle(getString(R.string.setting_personal_profile_work_experience));
        ((CardView) this.workExperienceView).setEditable(false);
        this.educationExperienceView = (ExperienceView) root.findViewById(R.id.ev_education);
        this.educationExperienceView.setCardTitle(getString(R.string.setting_personal_profile_eduate_experience));
        ((CardView) this.educationExperienceView).setEditable(false);
        this.commonFriendContainer = (LinearLayout) root.findViewById(R.id.ll_common_friend_container);
        this.commonFriendGrid = (OptimizeGridView) root.findViewById(R.id.gridview_common_friend);
        // Hidden until common friends are shown.
        this.commonFriendContainer.setVisibility(View.GONE);
        this.commonFriendTitle = (TextView) root.findViewById(R.id.tv_common_friend);
        this.commonFriendCount = (TextView) root.findViewById(R.id.tv_tag_number_of_common_friend);
        bindCommonFriendListeners();
        this.completeInfoButton = (Button) root.findViewById(R.id.btn_complete_info);
        this.completeInfoButton.setOnClickListener(new SocialProfileSettingClickListener(this));
        this.completeTipsContainer = (LinearLayout) root.findViewById(R.id.ll_complte_tips_container);
        this.finishTips1 = (TextView) root.findViewById(R.id.tv_finish_my_info_tips1);
        this.finishTips2 = (TextView) root.findViewById(R.id.tv_finish_my_info_tips2);
        return root;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        BaseLogger.debug(TAG, "SocialFragment : onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // A model is taken only from a host that implements the provider interface.
        if (activity instanceof ContactInfoModel.ContactInfoModelProvider) {
            this.model = ((ContactInfoModel.ContactInfoModelProvider) activity).getContactInfoModel();
        }
        if (this.model != null) {
            this.model.addListener(this);
            int cid = this.model.getContactGroupUid();
            long corpId = this.model.getLinkedPrimaryId();
            // The first refresh is posted only if either id is non-zero. Otherwise the screen
            // waits for a model callback.
            if (cid != 0 || corpId != 0) {
                ThreadUtil.getMainHandler().post(this.refreshRunnable);
            }
        }
    }

    public void onAttach(Activity activity) {
        BaseLogger.debug(TAG, "SocialFragment : onAttach() this = " + this + ", activity = " + activity);
        super.onAttach(activity);
    }

    protected void onYYCreate() {
        BaseLogger.debug(TAG, "SocialFragment : onYYCreate() this = " + this);
        super.onYYCreate();
        try {
            // If the service is unbound, myUid stays 0, and showSelfViewingTips then leaves the
            // tips unchanged.
            this.myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void onDetach() {
        BaseLogger.debug(TAG, "SocialFragment # onDetach this = " + this);
        super.onDetach();
        // The listener is removed on detach so preference changes no longer reach a detached
        // fragment.
        ContactRelationPref.prefs.unregisterOnSharedPreferenceChangeListener(this.prefListener);
    }

    final void showCommonFriends(List<RelationMemberIconAndGenderStruct> pics, int total, int uid, String name, int flag) {
        ContactInfoModel contactInfoModel = this.model;
        // Nothing is shown unless the model allows editing and the fragment is attached. The
        // display runs on the UI thread, so callers may be on any thread.
        if (contactInfoModel.canEdit() && getActivity() != null) {
            getActivity().runOnUiThread(new ShowCommonFriendsTask(this, pics, flag, total, name, uid));
        }
    }

    public void reloadData() {
        BaseLogger.debug(TAG, "reflash() this = " + this);
        // Each call cancels the pending refresh and reposts it 60 ms later. For example, three
        // calls within 60 ms produce one refresh, 60 ms after the last call.
        this.refreshPending.set(true);
        ThreadUtil.getMainHandler().removeCallbacks(this.refreshRunnable);
        ThreadUtil.getMainHandler().postDelayed(this.refreshRunnable, 60);
    }

    /**
     * Strangers get the empty view when the profile is empty and isLoading is true. Others also
     * need relationFriendEmpty and commonFriendsQueried to be true. Returns whether the empty view
     * is now shown.
     */
    final boolean updateEmptyState() {
        BaseLogger.debug("YYTEST", "isSocialEmpty:" + this.model.isProfileEmpty() + ", queryInfoFromServerFinished:" + this.model.isLoading() + ", isRelationFriendEmpty:" + this.relationFriendEmpty + ", mQueryCommFriendFromRemoteFinished:" + this.commonFriendsQueried.get());
        int empty;
        if (this.model.isStranger()) {
            if (this.model.isProfileEmpty() && this.model.isLoading()) {
                empty = 1;
            } else {
                empty = 0;
            }
        } else if (this.model.isProfileEmpty() && this.model.isLoading() && this.relationFriendEmpty && this.commonFriendsQueried.get()) {
            empty = 1;
        } else {
            empty = 0;
        }
        if (empty != 0) {
            // 8 is View.GONE and 0 is View.VISIBLE. Visibility is set only when it actually
            // changes.
            if (this.infoContainer.getVisibility() != 8) {
                this.infoContainer.setVisibility(View.GONE);
            }
            if (this.emptyView.getVisibility() != 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.infoContainer.getVisibility() != 0) {
                this.infoContainer.setVisibility(View.VISIBLE);
            }
            if (this.emptyView.getVisibility() != 8) {
                this.emptyView.setVisibility(View.GONE);
            }
        }
        return empty != 0;
    }

    private void bindCommonFriendListeners() {
        this.commonFriendContainer.setOnClickListener(new CommonFriendsClickListener(this));
        // Two separate listener instances serve the item-touch and invalid-position events, both
        // bound to the container.
        this.commonFriendGrid.setOnTouchItemListener(new CommonFriendTouchListener(this.commonFriendContainer));
        this.commonFriendGrid.setOnTouchInvalidPositionListener(new CommonFriendTouchListener(this.commonFriendContainer));
    }

    final void requestCommonFriends(int uid) {
        BaseLogger.debug(TAG, "SocialFragment # requstCommFriend uid:" + uid);
        // No query is made for uid 0 or when ProfileHelper.isUidAllowed is true. The flag is still
        // set so the empty state can settle.
        if (uid == 0 || ProfileHelper.isUidAllowed(uid)) {
            this.commonFriendsQueried.set(true);
            return;
        }
        ContactInfoStruct contactInfoStruct = this.model.getContactInfoStruct();
        String uname = contactInfoStruct == null ? null : contactInfoStruct.name;
        FragmentActivity activity = getActivity();
        // With no activity, nothing is shown and the flag stays unchanged.
        if (activity != null) {
            RelationMemberSet cfl = ContactRelationPref.getRelationMemberSet(activity, uid);
            long localTime = ContactRelationPref.getRelationTime(uid);
            // locally cached common friends are reused for one day
            if (cfl == null || cfl.getCollection().size() == 0 || System.currentTimeMillis() - localTime > 86400000L) {
                BaseLogger.debug(TAG, "SocialFragment # requstCommFriend getContactRelationFriend start");
                RelationshipManager.getInstance().fetchSearchAdvice(0, uid, 0, 6, new CommonFriendsResultCallback(this, uid, uname));
                return;
            }
            this.commonFriendsQueried.set(true);
            showCommonFriends(cfl.getCollection(), cfl.total, uid, uname, cfl.flag);
        }
    }

    final void showSelfViewingTips() {
        // Applies only when myUid is known and the profile being viewed is the user's own, so the
        // tips read as addressed to oneself.
        if (this.myUid != 0 && this.model.getTargetUid() == this.myUid) {
            this.finishTips1.setText(R.string.relation_finish_my_info_tips1_viewing_myself);
            this.finishTips2.setText(R.string.relation_finish_my_info_tips2_viewing_myself);
        }
    }
}

/*
 * Shows one contact's detail page: phone rows with their action icons, basic info cards, read-only
 * experience views, a common-friends grid, and an empty-state hint. In onActivityCreated the
 * fragment takes its ContactInfoModel from the hosting activity, registers as its listener and
 * posts mReflashRunnable. Model callbacks rebuild the phone rows at once and schedule a debounced
 * refresh. Common friends come from a cached relation set when it was refreshed within a day,
 * otherwise from RelationshipManager, and results reach the UI thread through CommonFriendsUiTask.
 * Whether the empty page shows depends on mRelationFriendEmpty and
 * mQueryCommFriendFromRemoteFinished together with the model's own loading flags.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.contact.ContactInfoModel.ContactItem;
import com.yy.iheima.contact.cardview.EmailCardView;
import com.yy.iheima.contact.cardview.ExperienceView;
import com.yy.iheima.contact.cardview.SingleTextCardView;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contactinfo.ContactRelationPref.RelationMemberIconAndGenderStruct;
import com.yy.iheima.contactinfo.ContactRelationPref.RelationMemberSet;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.DateTimeUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.PhoneLabelUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PhoneNumUtil.YYPhoneNumberType;
import com.yy.iheima.util.ProfileHelper;
import com.yy.iheima.widget.dialog.CallChoiceDialog;
import com.yy.iheima.widget.dialog.ChatRoomTipsDialog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.sdk.module.relationship.RelationshipManager;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContactDetailFragment extends BaseFragment implements ContactInfoModel.ContactInfoListener
{
    // Tag
    static final String LOG_TAG = ContactDetailFragment.class.getSimpleName();

    /**
     * Channel of the current user, read in onYYCreate. It stays 0 when the service is unbound, and
     * 0 never matches in updateViewingMyselfTips, so the viewing-myself tip texts are then not
     * used.
     */
    private int mMyChannelId = 0;

    /**
     * Set in onActivityCreated, and only when the activity implements ContactInfoModelProvider;
     * resetView2 and onDestroy check it for null.
     */
    ContactInfoModel mContactInfo;

    /**
     * Starts true. While it is true, updateEmptyState treats the contact as having no relation
     * friends.
     */
    boolean mRelationFriendEmpty = true;

    /**
     * One of the four conditions that must all hold before showConcatTipsIfNeeded opens its
     * dialog.
     */
    private boolean mIsVisibleToUser;
    OptimizeGridView mCommonFriendGrid;
    LinearLayout mInfoContainer;
    private Button mCompleteInfoBtn;
    TextView mEmptyTV;
    // phone
    private LinearLayout mPhoneContainer;
    /**
     * Recomputed by each resetView2 call that reaches the model; while it is true, the concat tips
     * dialog is not shown.
     */
    private boolean mIsPhoneListEmpty = true;
    private TextView mPhoneTipsOneTv;
    private TextView mPhoneTipsTwoTv;
    LinearLayout mPhoneTipsContainer;

    // add phone clickable
    private CallChoiceDialog mPhoneActionDialog;

    // add basic info view
    LinearLayout mBaseInfoContainer;
    View mBaseInfoTopDiv;
    EmailCardView mEmailCard;
    View mEmailTopDiv;
    SingleTextCardView mBirthdayCard;
    SingleTextCardView mAddressCard;
    View mAddressTopDiv;
    SingleTextCardView mHometownCard;
    View mHometownTopDiv;
    SingleTextCardView mIndustryCard;
    View mIndustryTopDiv;
    View mBaseInfoBottomDiv;
    // add expand view
    LinearLayout mExpandContainer;
    ExperienceView mWorkExperienceView;
    View mExpandTopDiv;
    ExperienceView mEduExperienceView;
    View mExpandMiddleDiv;
    // padding of phone
    View mDetailPhoneIndicator;
    //common friends view
    LinearLayout mCommonFriendView;
    TextView mCommonFriendCountTV;
    TextView mCommonFriendsNameTv;
    ChatRoomTipsDialog mRelationTipsDialog;

    /**
     * Set to true each time scheduleReflash queues a refresh.
     */
    AtomicBoolean mIsReloading = new AtomicBoolean(false);
    public final Runnable mLoadSocialRunnable = new LoadSocialRunnable(this);

    /**
     * Does nothing before onCreateView has found the tips container. When the model asks for
     * finish-info tips, the tip texts are first switched to the viewing-myself variant if the
     * channels match, and then the container is shown.
     */
    void updateTipsVisibility() {
        if (mPhoneTipsContainer != null) {
            if (mContactInfo.shouldShowFinishInfoTips()) {
                updateViewingMyselfTips();
                mPhoneTipsContainer.setVisibility(View.VISIBLE);
            } else {
                mPhoneTipsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds "start-end" from two formatted dates. An endTime of 0 gives "start-" followed by the
     * until-now string; with a null context that case returns just "start-", ending in the dash.
     */
    static String formatPeriod(Context context, long startTime, long endTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(DateTimeUtils.formatDate(startTime));
        sb.append("-");
        // an end time of 0 means the period lasts until now
        if (endTime == 0L) {
            if (context != null) {
                sb.append(context.getString(R.string.relation_until_now));
            }
        } else {
            sb.append(DateTimeUtils.formatDate(endTime));
        }
        return sb.toString();
    }

    @Override
    public void onContactLoaded(boolean isRegEmpty) {
        // Phone rows are rebuilt at once from the new model data, and the heavier refresh is then
        // debounced through scheduleReflash; isRegEmpty is not used.
        resetView2();
        scheduleReflash();
    }

    @Override
    public void onInfoCompletedRateChange() {
        scheduleReflash();
    }
    /**
     * Becomes true once the common-friends lookup has an answer, either from a fresh cache or
     * because the uid is 0 or a system uid. For another user, the empty page needs this to be
     * true.
     */
    AtomicBoolean mQueryCommFriendFromRemoteFinished = new AtomicBoolean(false);
    /**
     * The same instance is posted from onActivityCreated and from scheduleReflash, which lets
     * removeCallbacks cancel a pending run.
     */
    private Runnable mReflashRunnable = new ReflashRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BaseLogger.d(LOG_TAG, "SocialFragment : onCreate() this = " + this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        BaseLogger.d(LOG_TAG, "SocialFragment : onDestroy() this = " + this);
        // Detaches from the model so that later model callbacks no longer reach this destroyed
        // fragment.
        if (mContactInfo != null) {
            mContactInfo.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        BaseLogger.d(LOG_TAG, "SocialFragment : onCreateView()");
        // Inflated with attachToRoot false; the fragment returns the root view and does not add it
        // to container itself.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_person_info_detail_layout,
                container, false);

        mPhoneContainer = (LinearLayout)rootView.findViewById(R.id.layout_detail_phone_container);
        mDetailPhoneIndicator = rootView.findViewById(R.id.detail_phone_top_padding);
        mInfoContainer = (LinearLayout)rootView.findViewById(R.id.layout_detail_info_container);
        mEmptyTV = (TextView)rootView.findViewById(R.id.tv_detail_empty);
        // ---- basic info ---- //
        mBaseInfoContainer = (LinearLayout)rootView.findViewById(R.id.ll_detail_base_info_container);
        mBaseInfoTopDiv = rootView.findViewById(R.id.base_info_top_divider);
        mBaseInfoBottomDiv = rootView.findViewById(R.id.base_info_bottom_divider);
        mBirthdayCard = (SingleTextCardView)rootView.findViewById(R.id.sc_detail_birthday);
        mBirthdayCard.setCardTitle(getString(R.string.setting_profile_birthday));
        mEmailCard = (EmailCardView)rootView.findViewById(R.id.ec_detail_email);
        mEmailTopDiv = rootView.findViewById(R.id.email_top_divider);
        mEmailCard.setCardTitle(getString(R.string.str_email));
        mAddressCard = (SingleTextCardView)rootView.findViewById(R.id.sc_detail_address);
        mAddressTopDiv = rootView.findViewById(R.id.address_top_divider);
        mAddressCard.setCardTitle(getString(R.string.str_address));
        mHometownCard = (SingleTextCardView)rootView.findViewById(R.id.sc_detail_hometown);
        mHometownTopDiv = rootView.findViewById(R.id.hometown_top_divider);
        mHometownCard.setCardTitle(getString(R.string.setting_personal_hometown));
        mIndustryCard = (SingleTextCardView)rootView.findViewById(R.id.sc_detail_industry);
        mIndustryTopDiv = rootView.findViewById(R.id.industry_top_divider);
        mIndustryCard.setCardTitle(getString(R.string.setting_personal_industry_only));
        // ---- expand view ---- //
        mExpandContainer = (LinearLayout)rootView.findViewById(R.id.ll_expand_view);
        mExpandTopDiv = rootView.findViewById(R.id.expand_view_top_divider);
        mExpandMiddleDiv = rootView.findViewById(R.id.expand_view_middle_divider);
        mExpandBottomDiv = rootView.findViewById(R.id.expand_view_bottom_divider);
        mWorkExperienceView = (ExperienceView)rootView.findViewById(R.id.ev_detail_work);
        mWorkExperienceView.setCardTitle(getString(R.string.setting_personal_profile_work_experience));
        // Both experience views are set read-only, since this page only displays another contact's
        // data.
        mWorkExperienceView.setReadOnly(true);
        mEduExperienceView = (ExperienceView)rootView.findViewById(R.id.ev_detail_education);
        mEduExperienceView.setCardTitle(getString(R.string.setting_personal_profile_eduate_experience));
        mEduExperienceView.setReadOnly(true);
        mCommonFriendView = (LinearLayout)rootView.findViewById(R.id.ll_detail_common_friend_container);
        mCommonFriendGrid = (OptimizeGridView)rootView.findViewById(R.id.gridview_detail_common_friend);
        // The common-friends section starts hidden.
        mCommonFriendView.setVisibility(View.GONE);
        mCommonFriendsNameTv = (TextView)rootView.findViewById(R.id.tv_detail_common_friend);
        mCommonFriendCountTV = (TextView)rootView.findViewById(R.id.tv_detail_tag_number_of_common_friend);
        // Must run after mCommonFriendView and mCommonFriendGrid are found above, because it sets
        // listeners on both.
        bindCommonFriendListeners();
        mCompleteInfoBtn = (Button)rootView.findViewById(R.id.btn_detail_complete_info);
        mCompleteInfoBtn.setOnClickListener(new CompleteInfoClickListener(this));
        mPhoneTipsContainer = (LinearLayout)rootView.findViewById(R.id.ll_detail_complte_tips_container);
        mPhoneTipsOneTv = (TextView)rootView.findViewById(R.id.tv_detail_finish_my_info_tips1);
        mPhoneTipsTwoTv = (TextView)rootView.findViewById(R.id.tv_detail_finish_my_info_tips2);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        BaseLogger.d(LOG_TAG, "SocialFragment : onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();

        if (activity instanceof ContactInfoModel.ContactInfoModelProvider) {
            mContactInfo = ((ContactInfoModel.ContactInfoModelProvider)activity).getContactInfoModel();
        }

        if (mContactInfo != null) {
            mContactInfo.addListener(this);

            final int uid = mContactInfo.getUid();
            final long cid = mContactInfo.getContactId();
            // A refresh is posted only when there is a uid or a contact id to load; when both are
            // 0, nothing is posted.
            if (uid != 0 || cid != 0) {
                ThreadUtil.getHandler().post(mReflashRunnable);
            }
        }

        // The persisted flag is read here, and showConcatTipsIfNeeded sets and saves it, so the
        // concat tips dialog appears at most once across app runs.
        mHasShownConcatTips = AppPreferences.getConcatPhonenoDialogTips(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        BaseLogger.d(LOG_TAG, "SocialFragment : onAttach() this = " + this + ", activity = " + activity);
        super.onAttach(activity);
    }

    @Override
    protected void onYYCreate() {
        BaseLogger.d(LOG_TAG, "SocialFragment : onYYCreate() this = " + this);
        super.onYYCreate();
        try {
            // If the service is unbound, the exception is only printed and mMyChannelId keeps its
            // previous value, 0 by default.
            mMyChannelId = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        BaseLogger.d(LOG_TAG, "SocialFragment # onDetach this = " + this);
        super.onDetach();
        // Stops preference updates from reaching this fragment once it has left its activity.
        ContactRelationPref.sPreferences.unregisterOnSharedPreferenceChangeListener(mPrefChangeListener);
    }

    /**
     * May be called off the UI thread, for example from the request callback, or directly from
     * requestCommonFriends on a cache hit. Results are dropped if the model is inactive or the
     * fragment is detached; otherwise the view update runs on the UI thread.
     */
    void onCommonFriendsLoaded(final List<RelationMemberIconAndGenderStruct> friends,
                                       final int total, final int uid, final String name, final int flag) {
        if (!mContactInfo.isActive() || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new CommonFriendsUiTask(
                this, friends, flag, total, name, uid));
    }

    /**
     * Debounces refreshes: any pending run is removed before a new one is posted 60 ms later. For
     * example, onContactLoaded followed by onInfoCompletedRateChange within 60 ms leads to a
     * single run of mReflashRunnable.
     */
    public void scheduleReflash() {
        BaseLogger.d(LOG_TAG, "reflash() this = " + this);
        mIsReloading.set(true);
        ThreadUtil.getHandler().removeCallbacks(mReflashRunnable);
        ThreadUtil.getHandler().postDelayed(mReflashRunnable, 60L);
    }

    /**
     * Decides and applies the empty page, and returns true when it is shown. For yourself, the
     * page is empty once the server query is done and no social data exists. For another user,
     * being offline with no social data and no relation friends makes the page empty at once.
     * Otherwise it is empty only when social data is empty, the server query is done, there are no
     * relation friends and the common-friend query has finished. For example: online, social
     * empty, server done, no friends, friend query pending gives false, because the page is still
     * loading.
     */
    boolean updateEmptyState() {
        BaseLogger.d("YYTEST", "isSocialEmpty:" + mContactInfo.isSocialEmpty() + ", queryInfoFromServerFinished:"
                        + mContactInfo.isQueryInfoFromServerFinished()
                        + ", isRelationFriendEmpty:" + mRelationFriendEmpty
                        + ", mQueryCommFriendFromRemoteFinished:" + mQueryCommFriendFromRemoteFinished.get()
        );
        boolean shouldShowEmptyPage = false;
        if (mContactInfo.isSelf()) {
            // viewing myself
            shouldShowEmptyPage = mContactInfo.isSocialEmpty() && mContactInfo.isQueryInfoFromServerFinished();
        } else {
            // viewing other user
            if (FileUtil2.isNetworkAvailable(getActivity())|| !mContactInfo.isSocialEmpty() ||
                    !mRelationFriendEmpty) {
                if (!mContactInfo.isSocialEmpty() || !mContactInfo.isQueryInfoFromServerFinished() ||
                                !mRelationFriendEmpty || !mQueryCommFriendFromRemoteFinished.get()) {
                    shouldShowEmptyPage = false;
                } else {
                    shouldShowEmptyPage = true;
                }
            } else {
                shouldShowEmptyPage = true;
            }
        }

        if (shouldShowEmptyPage) {
            // Visibility is only set when it differs from the current value, so repeated refreshes
            // make no redundant view calls.
            if (mInfoContainer.getVisibility() != View.GONE) {
                mInfoContainer.setVisibility(View.GONE);
            }
            // show the empty hint
            if (mEmptyTV.getVisibility() != View.VISIBLE) {
                mEmptyTV.setVisibility(View.VISIBLE);
            }
        } else {
            if (mInfoContainer.getVisibility() != View.VISIBLE) {
                mInfoContainer.setVisibility(View.VISIBLE);
            }
            if (mEmptyTV.getVisibility() != View.GONE) {
                mEmptyTV.setVisibility(View.GONE);
            }
        }

        return shouldShowEmptyPage;
    }

    private void bindCommonFriendListeners() {
        mCommonFriendView.setOnClickListener(new CommonFriendContainerClickListener(this));
        mCommonFriendGrid.setOnTouchItemListener(new CommonFriendTouchItemListener(this));
        mCommonFriendGrid.setOnTouchInvalidPositionListener(new CommonFriendInvalidPositionListener(this));
    }

    /**
     * For uid 0 or a system uid, the lookup is marked finished without any request. If the
     * fragment is detached, it returns without marking it finished. A cached relation set is used
     * only when it is non-empty and was refreshed at most one day ago; otherwise the friends are
     * requested from RelationshipManager, and CommonFriendsRequestCallback receives the uid and
     * name.
     */
    void requestCommonFriends(final int mapUid) {
        BaseLogger.d(LOG_TAG, "SocialFragment # requstCommFriend uid:" + mapUid);
        if (mapUid == 0 || ProfileHelper.isSystemUid(mapUid)) {
            mQueryCommFriendFromRemoteFinished.set(true);
            return;
        }
        ContactInfoStruct mapContact = mContactInfo.getContactInfoStruct();
        final String mapName = (mapContact == null) ? null : mapContact.name;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final RelationMemberSet relationSet =
            ContactRelationPref.getRelationMemberSet(activity, mapUid);
        final long oldTime = ContactRelationPref.getLastRefreshTime(mapUid);
        if (null != relationSet && relationSet.getCollection().size() !=0 &&
            System.currentTimeMillis() - oldTime <= (1000 * 60 * 60 * 24)) {
            mQueryCommFriendFromRemoteFinished.set(true);
            onCommonFriendsLoaded(
                relationSet.getCollection(),
                relationSet.total,
                mapUid,
                mapName,
                relationSet.flag);
        } else {
            BaseLogger.d(LOG_TAG, "SocialFragment # requstCommFriend getContactRelationFriend start");
            RelationshipManager.getInstance().getContactRelationFriend(0,
                mapUid, 0, 6, new CommonFriendsRequestCallback(this, mapUid, mapName));
        }
    }

    /**
     * Applies only when the current user's channel is known (non-zero) and equals the contact's
     * channel. Otherwise the tip texts from the layout stay as they are.
     */
    void updateViewingMyselfTips() {
        if (mMyChannelId != 0 && mContactInfo.getChannelId() == mMyChannelId) {
            mPhoneTipsOneTv.setText(R.string.relation_finish_my_info_tips1_viewing_myself);
            mPhoneTipsTwoTv.setText(R.string.relation_finish_my_info_tips2_viewing_myself);
        }
    }

    /**
     * Rebuilds the phone rows from the model. The old rows are cleared first, so they disappear
     * even when the method returns early for a missing activity or model. Each phone row is
     * followed by a divider. The last phone's divider is type 2 when a video row follows and type
     * 3 otherwise, and the video row gets its own type 3 divider. Example with two phones and
     * video enabled: phone0, type-1 divider, phone1, type-2 divider, video row, type-3 divider.
     */
    public void resetView2() {
        BaseLogger.d(LOG_TAG, "resetView() : getActivity() = " + getActivity() + ", isAdd = " + isAdded());
        clearPhoneViews();
        FragmentActivity activity = getActivity();
        if (activity == null || mContactInfo == null) {
            return;
        }
        List<ContactItem> phonelist = mContactInfo.getAllContactItems();
        if (phonelist == null || phonelist.size() == 0) {
            mIsPhoneListEmpty = true;
        } else {
            mIsPhoneListEmpty = false;
            int phoneCount = phonelist.size();
            String contactAccountPhone = mContactInfo.getContactAccountPhone();
            if (mContactInfo.isShowPhoneList()) {
                mDetailPhoneIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < phoneCount; i++) {
                    ContactItem phone = phonelist.get(i);
                    // Only the first row shows the phone icon. The account tag is added only when
                    // the number equals the contact's account phone and there is more than one
                    // phone, so a single number is never tagged.
                    addRow(createPhoneItem(phone, (i == 0),
                            TextUtils.equals(contactAccountPhone, phone.phoneNumber) && phoneCount > 1));

                    View divider = new View(activity);
                    divider.setBackgroundColor(getResources().getColor(R.color.list_div_color));
                    if (i == (phonelist.size() - 1)) {
                        if (mContactInfo.isVideoCallEnabled()) {
                            addRowWithParams(divider, createDividerParams(2));
                        } else {
                            addRowWithParams(divider, createDividerParams(3));
                        }
                    } else {
                        addRowWithParams(divider, createDividerParams(1));
                    }
                }
                if (mContactInfo.isVideoCallEnabled()) {
                    View videoItem = createVideoItem();
                    addRow(videoItem);

                    View divider = new View(getActivity());
                    divider.setBackgroundColor(getResources().getColor(R.color.list_div_color));
                    addRowWithParams(divider, createDividerParams(3));
                }
            } else {
                // When the model hides the phone list, no rows are added and the top padding is
                // hidden, but mIsPhoneListEmpty still reflects the model's items.
                mDetailPhoneIndicator.setVisibility(View.GONE);
            }


            // Runs whenever the model has phone items, even if the list itself is hidden.
            showConcatTipsIfNeeded();
        }
    }

    private void clearPhoneViews() {
        if (mPhoneContainer != null) {
            mPhoneContainer.removeAllViews();
        }
    }

    private void addRow(View view) {
        addRowWithParams(view, null);
    }

    /**
     * Null params make the container fall back to its default layout params for the row.
     */
    private void addRowWithParams(View view, ViewGroup.LayoutParams params) {
        RowEntry rowEntry = new RowEntry();
        rowEntry.rowView = view;
        rowEntry.layoutParams = params;

        addRowEntry(rowEntry);
    }

    private void addRowEntry(RowEntry rowEntry) {
        appendRow(rowEntry);
    }

    /**
     * Does nothing before onCreateView has found mPhoneContainer.
     */
    private void appendRow(RowEntry rowEntry) {
        if (mPhoneContainer != null) {
            if (rowEntry.layoutParams != null) {
                mPhoneContainer.addView(rowEntry.rowView, rowEntry.layoutParams);
            } else {
                mPhoneContainer.addView(rowEntry.rowView);
            }
        }
    }


    /**
     * Divider height is 0.5dp, rounded by roundToPixel to at least 1px. Type 1 is indented on the
     * left by the phone-icon width and on the right by 8dp (truncated to int). Type 2 is indented
     * 18dp on the left only. Any other type, such as 3, spans the full width with no margins.
     */
    private ViewGroup.LayoutParams createDividerParams(int type) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics);
        float dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, displayMetrics);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                roundToPixel(dividerHeight));
        if (type == 1) {
            params.setMargins((int)getResources().getDimension(R.dimen.person_phone_row_ic_width), 0, (int)dividerWidth,
                    0);
        } else if (type == 2) {
            params.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0f, displayMetrics), 0, 0,
                    0);
        }
        return params;
    }

    /**
     * Positive values round half up, and any positive value that would round to 0 becomes 1, so
     * hairlines never disappear. Non-positive values are only truncated toward zero. Examples:
     * 0.75 -> 0 then +1 -> 1; 0.3 -> 0, forced to 1; 1.5 -> 2; -1.7 -> -1.
     */
    private int roundToPixel(float dimen) {
        int value;

        if (dimen <= 0) {
            value = (int)dimen;
        } else {
            value = (int)dimen;
            if (dimen - value >= 0.5f) {
                value += 1;
            }
            if (value == 0) {
                value = 1;
            }
        }

        return value;
    }

    /**
     * Inflated with no parent, so appendRow adds it with the container's default layout params.
     * Tap and long-press are handled by listeners that hold this fragment.
     */
    private View createVideoItem() {
        View videoItemView =
                getActivity().getLayoutInflater().inflate(R.layout.item_person_info_video, null, false);
        videoItemView.setOnClickListener(new VideoItemClickListener(this));
        videoItemView.setOnLongClickListener(new VideoItemLongClickListener(this));
        return videoItemView;
    }

    /**
     * Builds one phone row and stores a PhoneItemHolder as its tag. It returns null once the
     * fragment is detached. Icon visibility depends on whether the item is local, whether the
     * number is mobile and whether the model lets the viewer see it. The description joins the
     * label with a region found synchronously for mobile numbers. The message-icon listener is
     * chosen by friend and registered status.
     */
    private View createPhoneItem(final ContactItem phone, boolean showIc, boolean isContactAccount) {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.item_person_info_phone, null, false);
        PhoneItemHolder holder = new PhoneItemHolder();
        holder.phoneInfo = phone;
        view.setTag(holder);

        holder.phoneIcon = (ImageView)view.findViewById(R.id.iv_phone);
        holder.phoneText = (TextView)view.findViewById(R.id.tv_phone);
        holder.descriptionText = (TextView)view.findViewById(R.id.tv_description);
        holder.relationshipIcon = (ImageView) view.findViewById(R.id.iv_phone_relationship);
        holder.miuiUserIcon = (ImageView) view.findViewById(R.id.iv_miui_user);
        holder.dottedLineIcon = (ImageView) view.findViewById(R.id.iv_dotted_line);
        holder.msgIcon = (ImageView) view.findViewById(R.id.iv_msg);
        if (showIc) {
            holder.phoneIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so the text in later rows lines up under the first
            // row's text.
            holder.phoneIcon.setVisibility(View.INVISIBLE);
        }

        if (phone.isLocalPhone()) {
            YYPhoneNumberType phoneNumberType =
                    PhoneNumUtil.getPhoneNumberType(activity, phone.displayNumber);
            if (phoneNumberType == YYPhoneNumberType.MOBILE) {
                holder.dottedLineIcon.setVisibility(View.VISIBLE);
                holder.msgIcon.setVisibility(View.VISIBLE);
            } else {
                holder.dottedLineIcon.setVisibility(View.GONE);
                holder.msgIcon.setVisibility(View.GONE);
            }
            holder.relationshipIcon.setVisibility(View.GONE);
        } else {
            YYPhoneNumberType phoneNumberType = PhoneNumUtil.getPhoneNumberType(activity, phone.displayNumber);
            if (phoneNumberType == YYPhoneNumberType.MOBILE) {
                // For another user's mobile number, the message, relationship and dotted-line
                // icons appear only when the model lets this viewer see the number; the MIUI badge
                // is only changed in the visible branch.
                if (!mContactInfo.isPhoneVisibleFor(phone)) {
                    holder.msgIcon.setVisibility(View.GONE);
                    holder.relationshipIcon.setVisibility(View.GONE);
                    holder.dottedLineIcon.setVisibility(View.GONE);
                } else {
                    holder.msgIcon.setVisibility(View.VISIBLE);
                    holder.relationshipIcon.setVisibility(View.VISIBLE);
                    holder.dottedLineIcon.setVisibility(View.VISIBLE);
                    if (mContactInfo.isMiuiUser()) {
                        holder.miuiUserIcon.setVisibility(View.VISIBLE);
                        holder.miuiUserIcon.setImageResource(R.drawable.ic_miui_user_normal);
                    } else {
                        holder.miuiUserIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.msgIcon.setVisibility(View.GONE);
                holder.relationshipIcon.setVisibility(View.GONE);
                holder.dottedLineIcon.setVisibility(View.GONE);
            }
        }

        String displayPhoneNumber;
        if (mContactInfo.isPhoneVisibleFor(phone)) {
            displayPhoneNumber = phone.displayNumber;
            holder.phoneText.setText(displayPhoneNumber);
        } else {
            // A number the viewer may not see is shown through ContactInfoModel.maskPhone, and
            // never as displayNumber.
            displayPhoneNumber = ContactInfoModel.maskPhone(phone.displayNumber);
            holder.phoneText.setText(displayPhoneNumber);
        }

        String phoneNumber;
        try {
            // The region lookup uses the national number. If parsing throws, the raw phoneNumber
            // is used instead.
            phoneNumber = String.valueOf(PhoneNumUtil.getNationalNumber(phone.phoneNumber));
        } catch (Exception e) {
            phoneNumber = phone.phoneNumber;
        }
        String label = PhoneLabelUtil.getLabel(activity, phone.labelType);
        String number = "";
        YYPhoneNumberType phoneNumberType;
        // The type is computed here from phoneNumber, whereas the icon choices above used
        // displayNumber.
        phoneNumberType = PhoneNumUtil.getPhoneNumberType(activity, phone.phoneNumber);
        if (phoneNumberType == YYPhoneNumberType.MOBILE) {
            try {
                RegionHelper.RegionInfo region = RegionHelper.findRegion(activity, phoneNumber);
                // Despite its name, number holds the region location text. It stays empty when the
                // lookup fails or returns no location, and then the description shows only the
                // label.
                if (null != region && !TextUtils.isEmpty(region.getLocation())) {
                    number = region.getLocation();
                }
            } catch (Exception e) {
                BaseLogger.error(LOG_TAG, "queryRegionByPhone error:" + e.getMessage());
            }
        } else {
            // For numbers that are not mobile, no region is looked up here.
            // PhoneRegionLoadRunnable is posted with the holder and label, and the description is
            // first set without a region.
            ThreadUtil.getHandler().post(new PhoneRegionLoadRunnable(this, activity, phone, holder, label));
        }
        setDescriptionText(holder.descriptionText, label, number, isContactAccount);
        View.OnClickListener msgClickListener = null;
        // A friend item with uid 0 gets no listener and keeps its default text color, so its
        // message icon is given a null listener.
        if (phone.isFriend()) {
            if (phone.uid != 0) {
                holder.phoneText.setTextColor(getResources().getColor(R.color.phone_color_registered));
                holder.msgIcon.setImageResource(R.drawable.ic_sms_2);
                holder.relationshipIcon.setImageResource(R.drawable.ic_friend);
                msgClickListener = new RegisteredPhoneClickListener(this, phone);
            }
        } else {
            if (phone.isRegistered()) {
                holder.phoneText.setTextColor(getResources().getColor(R.color.phone_color_registered));
                holder.msgIcon.setImageResource(R.drawable.ic_sms_2);
                holder.relationshipIcon.setImageResource(R.drawable.ic_weihui_registered);
                msgClickListener = new WeihuiPhoneClickListener(this, phone);
            } else {
                holder.msgIcon.setImageResource(R.drawable.ic_sms_2);
                msgClickListener = new SmsPhoneClickListener(this, phone);
            }
        }
        holder.msgIcon.setOnClickListener(msgClickListener);

        // The whole-row tap is attached only when the model marks the phone clickable, while the
        // long-press listener is attached to every row.
        if (mContactInfo.isPhoneClickable(phone)) {
            view.setOnClickListener(new PhoneItemClickListener(this, phone));
        }

        view.setOnLongClickListener(new PhoneItemLongClickListener(this, phone));

        return view;
    }

    /**
     * Any previous dialog is dismissed first, so at most one call dialog is tracked. For a number
     * the viewer may not see, video call is hidden, and when offline only a toast appears and the
     * dialog is not shown. A number that is not from a friend or registered user and cannot be
     * dialled gets a tip text. Otherwise free call is shown when online, or hidden with an offline
     * tip.
     */
    void showCallDialog(ContactInfoModel.ContactItem phone) {
        Activity activity = getActivity();
        if (activity != null) {
            if (mPhoneActionDialog != null) {
                mPhoneActionDialog.dismiss();
            }
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(activity);
            mPhoneActionDialog = new CallChoiceDialog(activity);
            if (!mContactInfo.isPhoneVisibleFor(phone)) {
                mPhoneActionDialog.setVideoCallVisibility(View.GONE);
                if (!isNetworkConnected) {
                    Toast.makeText(activity, R.string.dial_without_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                mPhoneActionDialog.setVideoCallVisibility(View.VISIBLE);
            }
            boolean isSupportCall = PhoneNumUtil.isCallSupported(activity.getApplicationContext(), phone.phoneNumber);
            mPhoneActionDialog.setTitle(mContactInfo.getDisplayName());
            if (!(phone.isFriend() || phone.isRegistered()) && !isSupportCall) {
                mPhoneActionDialog.setTipText(R.string.dial_contact_with_no_support_phone_tip);
            } else {
                if (isNetworkConnected) {
                    mPhoneActionDialog.setFreeCallVisibility(View.VISIBLE);
                } else {
                    mPhoneActionDialog.setFreeCallVisibility(View.GONE);
                    mPhoneActionDialog.setFreeCallTip(activity.getString(R.string.dial_without_network_tip));
                }
            }

            mPhoneActionDialog.setOnActionClickListener(new DialClickListener(this, activity, phone));
            mPhoneActionDialog.show();
        }
    }

    /**
     * Joins parts with "  |  ". The region is appended only after a non-empty label, and the
     * recent tag only when some text precedes it. For example, label "Home", empty region and
     * isMatchedWith true gives "Home  |  " followed by the recent string; an empty label always
     * gives empty text.
     */
    void setDescriptionText(TextView tv, String label, String number, boolean isMatchedWith) {
        if (tv != null) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(label)) {
                sb.append(label);
            }
            if (!TextUtils.isEmpty(number) && sb.length() > 0) {
                sb.append("  |  ");
                sb.append(number);
            }

            if (isMatchedWith && sb.length() > 0) {
                sb.append("  |  ");
                sb.append(getString(R.string.recent));
            }
            tv.setText(sb.toString());
        }
    }

    /**
     * Loaded from AppPreferences in onActivityCreated, and set and saved once the dialog has been
     * shown.
     */
    private boolean mHasShownConcatTips = false;

    /**
     * Shows the concat tips dialog only when all of these hold: it has never been shown before, no
     * dialog exists in this fragment, the fragment is visible to the user and there are phones.
     * The flag is saved right after show(), so later resets and later app runs skip the dialog.
     */
    private void showConcatTipsIfNeeded() {
        if (!mHasShownConcatTips && mRelationTipsDialog == null &&
                mIsVisibleToUser && !mIsPhoneListEmpty) {
            if (getActivity() != null) {
                mRelationTipsDialog = new ChatRoomTipsDialog(getActivity(),
                        R.layout.layout_concat_phoneno_tips_content, R.id.tips_gotit);
                mRelationTipsDialog.show();
                mHasShownConcatTips = true;
                AppPreferences.setConcatPhonenoDialogTips(getActivity(), true);
            }
        }
    }

    /**
     * Found in onCreateView together with the other expand-view dividers.
     */
    View mExpandBottomDiv;

    /**
     * Pairs a row view with its optional layout params; null params mean the container's defaults
     * are used.
     */
    private static final class RowEntry {
        ViewGroup.LayoutParams layoutParams;
        View rowView;
    }

    /**
     * Unregistered in onDetach. It holds this fragment so it can react to relation preference
     * changes.
     */
    SharedPreferences.OnSharedPreferenceChangeListener mPrefChangeListener =
        new RelationPrefChangeListener(this);
    /**
     * Stored as the tag of each phone row view; phoneInfo keeps the ContactItem that the row was
     * built from.
     */
    static class PhoneItemHolder {
        ImageView phoneIcon;
        TextView phoneText;
        TextView descriptionText;
        ImageView relationshipIcon;
        ImageView miuiUserIcon;
        ImageView dottedLineIcon;
        ImageView msgIcon;
        ContactItem phoneInfo;

        private PhoneItemHolder() {
        }
    }
    /**
     * Backs the common-friends grid with its own list of members. The public name, flag, total and
     * uid fields carry the request's metadata alongside the list.
     */
    static class CommonFriendsAdapter extends BaseAdapter {

        private Context context;
        ArrayList<RelationMemberIconAndGenderStruct> friends =
                new ArrayList<RelationMemberIconAndGenderStruct>();
        public String name;
        public int flag;
        public int total;
        public int uid;
        public CommonFriendsAdapter(Context context) {
            this.context = context;
        }

        /**
         * Clears the internal list and copies the given list into it, so later changes to the
         * caller's list do not change the grid's data.
         */
        public void setData(List<RelationMemberIconAndGenderStruct> list) {
            friends.clear();
            friends.addAll(list);
            BaseLogger.d(LOG_TAG, "SocialFragment  CommonFriendsIconAdapter setData# " +
                    "finish , list: " + list.size() + " data:" + friends.size());
        }

        @Override
        public int getCount() {

            return friends.size();
        }

        @Override
        public Object getItem(int position) {

            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The list position serves as the item id, so ids are not stable across setData calls.
            return position;
        }

        /**
         * The avatar is bound on every call, so a recycled view shows the avatar of its current
         * position.
         */
        @Override
        public View getView(int position, View itemview, ViewGroup parent) {
            // A recycled view is reused when one is given; a new item layout is inflated only when
            // none is passed in.
            if (itemview == null) {
                itemview = View.inflate(context, R.layout.item_only_head_view, null);
            }
            YYAvatar commFrdHeader = (YYAvatar)itemview.findViewById(R.id.img_avatar);
            RelationMemberIconAndGenderStruct relationMember =
                    friends.get(position);
            commFrdHeader.setAvatar(relationMember.icon, relationMember.gender);
            return itemview;
        }
    }
}

package com.yy.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.content.db.observer.YYContentObserver;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.SimpleSettingItemView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.relationship.data.ContactQueryParams;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.module.relationship.data.UserInfoFields;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

/**
 * The "complete your profile" page: how complete the profile is (the rate the service
 * broadcasts, with the free minutes a complete profile earns), the basic info row (opens
 * {@link ProfileSettingActivity}), the personal status, and the work and education cards (an
 * {@link ExperienceProfileFragment}). The top bar's back button closes the page and, when the
 * page was opened on the way into the app (argument "launch_page" other than -1), goes on to that
 * page with the argument "extra_deeplink".
 */
public class PersonalProfileSettingFragment extends BaseFragment implements View.OnClickListener,
        ExperienceProfileFragment.RelationDetailListener {
    static final String TAG = "PersonalProfileSetting";
    /**
     * Only this action is received; the rate must be broadcast under exactly this string.
     */
    static final String ACTION_RATE_CHANGE = "com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_COMPLETE_RATE_CHANGE";

    /** Once the profile has been completed (the reward granted), the tip tells the reward. */
    static boolean isProfileFinished = false;

    /**
     * -1 means the page was not opened on the way into the app.
     */
    int launchPage = -1;
    String deeplink;

    /** A negative rate was broadcast: the rate is read from the service from then on. */
    boolean rateFailed;
    /** Free minutes a complete profile earns. */
    int addFee;

    TextView rateText;
    View incompleteView;
    View completeView;
    private SimpleSettingItemView baseInfoItem;
    private SimpleSettingItemView statusItem;

    private int myUid;
    private PersonalInfoRateReceiver rateReceiver;
    private YYContentObserver profileObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            launchPage = args.getInt("launch_page", -1);
            deeplink = args.getString("extra_deeplink");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_profile_setting, container, false);
        DefaultRightTopBar topBar = (DefaultRightTopBar) view.findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.title_person_info);
        topBar.setLeftClickListener(new ExitClickListener(this));

        rateText = (TextView) view.findViewById(R.id.tv_complete_rate);
        incompleteView = view.findViewById(R.id.ll_profile_incomplete);
        completeView = view.findViewById(R.id.ll_profile_complete);
        baseInfoItem = (SimpleSettingItemView) view.findViewById(R.id.rl_base_info);
        baseInfoItem.setOnClickListener(this);
        statusItem = (SimpleSettingItemView) view.findViewById(R.id.rl_personal_status);

        // The child fragment is added only on first creation. After recreation the restored
        // fragment is looked up by its tag and gets this listener again.
        if (savedInstanceState == null) {
            ExperienceProfileFragment experience = new ExperienceProfileFragment();
            experience.setListener(this);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.frame_experience_container, experience, "experience_fragment");
            ft.commit();
        } else {
            android.support.v4.app.Fragment f = getChildFragmentManager().findFragmentByTag("experience_fragment");
            if (f instanceof ExperienceProfileFragment) {
                ((ExperienceProfileFragment) f).setListener(this);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rateReceiver = new PersonalInfoRateReceiver(this);
        // The receiver and observer registered here are removed in onDestroy.
        getActivity().registerReceiver(rateReceiver, new IntentFilter(ACTION_RATE_CHANGE));
        profileObserver = new PersonalProfileDbObserver(this, uiHandler, TAG);
        // With false, only changes to this exact uri are reported, not to uris below it.
        getActivity().getContentResolver().registerContentObserver(
                ContactProvider.ContactInfoUris.myContactsInfo, false, profileObserver);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // If the service is unbound, myUid stays 0; reloadData and requestPersonalStatus then
            // do nothing.
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        reloadData();
        updateRateView(false);
        requestPersonalStatus();
        try {
            // the answer comes as the rate broadcast
            RelationLet.getSnsCompleteRate();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void requestPersonalStatus() {
        // A uid of 0 means the uid is unknown, so no request is sent.
        if (myUid == 0) {
            return;
        }
        try {
            RelationLet.fetchUserExtraInfo(new int[] { myUid },
                    UserInfoFields.CAREER_KEYS.toArray(new String[UserInfoFields.CAREER_KEYS.size()]),
                    new RelationInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** Shows the name and the personal status stored locally. */
    final void reloadData() {
        Context context = getActivity();
        // Nothing is shown while detached or while the uid is unknown.
        if (context == null || myUid == 0) {
            return;
        }
        ContactInfoStruct info = ContactInfoUtils.contactInfoByUid(context, myUid);
        if (info != null && !TextUtils.isEmpty(info.name)) {
            baseInfoItem.getRightTextView().setText(info.name);
        }
        ContactQueryParams relation = RelationContactDao.loadRelationStruct(context, myUid);
        if (relation != null && !TextUtils.isEmpty(relation.keyword)) {
            statusItem.getRightTextView().setText(relation.keyword);
        } else {
            // The status is cleared when none is stored, so earlier text doesn't stay.
            statusItem.getRightTextView().setText("");
        }
    }

    /**
     * Shows the completion rate from the service. failed: the broadcast rate was not usable; the
     * tip then only tells the rate, not the reward.
     */
    final void updateRateView(boolean failed) {
        if (getActivity() == null) {
            return;
        }
        // If the service is unbound, the rate stays 0 and the page shows as incomplete.
        int rate = 0;
        try {
            rate = ConfigOutlet.getPersonalInfoCompleteRate();
        } catch (YYServiceUnboundException e) {
            BaseLogger.error(TAG, "updateRateView: service unbound");
        }
        // A rate of 100 or more counts as complete and hides the rate text.
        if (rate >= 100) {
            rateText.setVisibility(View.GONE);
            incompleteView.setVisibility(View.GONE);
            completeView.setVisibility(View.VISIBLE);
            return;
        }
        incompleteView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
        rateText.setVisibility(View.VISIBLE);
        // The reward tip needs all three: a usable rate, a finished profile and a positive fee.
        // For example, rate 80 with addFee 30 shows both numbers; otherwise only the 80 is shown.
        if (!failed && isProfileFinished && addFee > 0) {
            rateText.setText(getString(R.string.setting_profile_finised_tips, rate, addFee));
        } else {
            rateText.setText(getString(R.string.setting_profile_finised_rate_tips, rate));
        }
    }

    @Override
    public void onDetailLoaded(ExperienceHolder detailData) {
        BaseLogger.debug(TAG, "experience loaded: " + detailData);
    }

    @Override
    public void onClick(View v) {
        if (v == baseInfoItem && getActivity() != null) {
            startActivity(new Intent(getActivity(), ProfileSettingActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        // When detached, neither the receiver nor the observer is removed here.
        if (getActivity() != null) {
            if (rateReceiver != null) {
                try {
                    getActivity().unregisterReceiver(rateReceiver);
                } catch (IllegalArgumentException e) {
                    // not registered
                }
            }
            if (profileObserver != null) {
                getActivity().getContentResolver().unregisterContentObserver(profileObserver);
            }
        }
        super.onDestroy();
    }
}

/*
 * Runs the setup guide shown before entering a random chat room. It puts one of three guide
 * fragments into a single container, asks for the topic's user count once the service is bound,
 * and reports analytics events at each exit or finish. Which fragment ends up on screen, recorded
 * in currentFragmentTag, decides how the back arrow and the back key leave. The back arrow always
 * clears the random-room state in CallManager and the topic stubs. The back key does this only on
 * the information step. Finishing the guide only clears the preference that shows it and closes.
 */
package com.yy.iheima.chatroom.random;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.RandomRoomPrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.topbar.RoomTopBar;
import com.yy.sdk.outlet.GroupLet;
import com.yy.yymeet.R;

public class RandomChatRoomSetupGuideActivity extends BaseActivity implements View.OnClickListener,
        SetupGuideInformationFragment.GuideFinishListener {

    private SetupGuideBirthdayFragment birthdayFragment;
    /**
     * Holds the tag of the fragment committed last by showInitialFragment. onClick and
     * onBackPressed compare it by equals, so a null value matches no branch and sends no event.
     */
    private String currentFragmentTag = null;
    private SetupGuideInformationFragment informationFragment;
    private SetupGuideLocationFragment locationFragment;
    /**
     * Stays false unless the starting intent carries the extra. It is passed through to
     * FragmentTabs.backToKeypad when leaving from the information step.
     */
    private boolean comeFromShowUpdate;
    private RoomTopBar topBar;
    TextView userCountView;
    TextView userRatioView;

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Falls back to topic 0 when CallManager holds no topic entry, so a count is still
        // requested.
        int topicId = 0;
        RoomTopicEntry entry = CallManager.getInstance(this.getApplicationContext()).getTopicEntry();
        if (entry != null) {
            topicId = entry.topicId;
        }
        try {
            // The callback gets this activity and the topic id. If the service is unbound, the
            // exception is only printed and no request is made.
            GroupLet.getTopicUserCount(topicId, new UserCountCallback(this, topicId));
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseLogger.debug("RandomChatRoomSetupGuideActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chatroom_random_setup_guide);
        initViews(savedInstanceState);
        showInitialFragment();
        Intent intent = getIntent();
        if (intent != null) {
            // Read after showInitialFragment has run. That is harmless, because the flag is only
            // used later by click and back handling.
            comeFromShowUpdate = intent.getBooleanExtra("extra_come_from_show_update", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The contact info is saved only when the information fragment already has one. initViews
        // puts it back into the fresh fragment on recreation.
        if (informationFragment != null && informationFragment.contactInfo != null) {
            outState.putParcelable("contact_info", informationFragment.contactInfo);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        this.informationFragment = new SetupGuideInformationFragment();
        this.locationFragment = new SetupGuideLocationFragment();
        this.birthdayFragment = new SetupGuideBirthdayFragment();
        // The contact info is restored into the new fragment before any transaction attaches it,
        // so the fragment starts with the saved data.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("contact_info")) {
                this.informationFragment.contactInfo = (ContactInfoStruct) savedInstanceState.getParcelable("contact_info");
            }
        }
        this.topBar = (RoomTopBar) findViewById(R.id.chatroom_random_topbar);
        this.userCountView = (TextView) findViewById(R.id.tv_random_chat_room_user_count);
        this.userRatioView = (TextView) findViewById(R.id.tv_random_chat_room_user_ratio);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLogger.debug("RandomChatRoomSetupGuideActivity", "onActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);
        // Every result goes to the information fragment before the base class sees it, whatever
        // the request code.
        this.informationFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showInitialFragment() {
        this.topBar.setTitle(getResources().getString(R.string.call_log_enter_chat_random_room));
        this.topBar.setBackgroundColorAlpha(0);
        this.topBar.findViewById(R.id.txt_title_sub).setVisibility(View.GONE);
        this.topBar.findViewById(R.id.img_right2).setVisibility(View.GONE);
        this.topBar.findViewById(R.id.img_left).setOnClickListener(this);
        // The transactions run in order and each replaces the last, so the final one wins. With
        // both pop extras true, the information, location and birthday steps are committed in
        // turn. Both fill events are reported, and the tag ends as the birthday step.
        FragmentManager fgm = getSupportFragmentManager();
        FragmentTransaction transaction = fgm.beginTransaction();
        transaction.replace(R.id.id_fragment_title, this.informationFragment, "setupGuideInformationFragment");
        transaction.commit();
        this.currentFragmentTag = "setupGuideInformationFragment";

        if (getIntent().getBooleanExtra("key_pop_location", false)) {
            reportEvent("RandomRoomFillLocation");
            FragmentTransaction transaction2 = fgm.beginTransaction();
            transaction2.replace(R.id.id_fragment_title, this.locationFragment, "setupGuideLocationFragment");
            transaction2.commit();
            this.currentFragmentTag = "setupGuideLocationFragment";
        }
        if (getIntent().getBooleanExtra("key_pop_birthday", false)) {
            reportEvent("RandomRoomFillBirthday");
            FragmentTransaction transaction3 = fgm.beginTransaction();
            transaction3.replace(R.id.id_fragment_title, this.birthdayFragment, "setupGuideBirthdayFragment");
            transaction3.commit();
            this.currentFragmentTag = "setupGuideBirthdayFragment";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // Picks the cancel event for the step on screen. The teardown below runs for every
                // step.
                if ("setupGuideInformationFragment".equals(this.currentFragmentTag)) {
                    reportEvent("RandomRoomFillBasicInfoExit");
                } else if ("setupGuideLocationFragment".equals(this.currentFragmentTag)) {
                    reportEvent("RandomRoomFillLocationCancel");
                } else if ("setupGuideBirthdayFragment".equals(this.currentFragmentTag)) {
                    reportEvent("RandomRoomFillBirthdayCancel");
                }
                // The back arrow tears down the whole random-room flow: the checking activity is
                // finished, topic stubs reset and the room marked inactive and exited, and -1000
                // is returned as the result (set before finish(), which takes it).
                RandomChatRoomEnterCheckingActivity.finishInstance();
                RandomChatRoomAssigningActivity.initTopicStub();
                setResult(-1000);
                finish();
                RandomChatRoomActivity.initTopicStub();
                CallManager.getInstance(MyApplication.getContext()).setRoomActive(false);
                CallManager.getInstance(MyApplication.getContext()).setRandomRoomExited(true);
                // Only the information step goes back to the keypad tab. The other steps just
                // close after the teardown.
                if ("setupGuideInformationFragment".equals(this.currentFragmentTag)) {
                    Bundle extras = new Bundle();
                    extras.putBoolean("extra_come_from_show_update", true);
                    FragmentTabs.backToKeypad(this, extras, this.comeFromShowUpdate);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key differs from the arrow. Only the information step resets room state, sets
        // the -1000 result and returns to the keypad. The location and birthday steps only report
        // and finish.
        if ("setupGuideInformationFragment".equals(this.currentFragmentTag)) {
            reportEvent("RandomRoomFillBasicInfoExit");
            Bundle extras = new Bundle();
            extras.putBoolean("extra_come_from_show_update", true);
            FragmentTabs.backToKeypad(this, extras, this.comeFromShowUpdate);
            RandomChatRoomAssigningActivity.initTopicStub();
            RandomChatRoomActivity.initTopicStub();
            CallManager.getInstance(MyApplication.getContext()).setRoomActive(false);
            CallManager.getInstance(MyApplication.getContext()).setRandomRoomExited(true);
            setResult(-1000);
        } else if ("setupGuideLocationFragment".equals(this.currentFragmentTag)) {
            reportEvent("RandomRoomFillLocationCancel");
        } else if ("setupGuideBirthdayFragment".equals(this.currentFragmentTag)) {
            reportEvent("RandomRoomFillBirthdayCancel");
        }
        // Finishes in every case, including when the tag matches none of the steps.
        finish();
    }

    @Override
    public void onGuideFinished() {
        BaseLogger.debug("RandomChatRoomSetupGuideActivity", "enterRoomOnclick");
        reportEvent("RandomRoomFillBasicInfoDone");
        // Clears the setup-guide preference before closing, so the guide is not shown again.
        RandomRoomPrefs.setShowSetupGuide(this, false);
        finish();
    }

    private static void reportEvent(String key) {
        // ConfigOutlet.getAccountKey() is sent under "gender" and ConfigOutlet.getChannel() under
        // "uid". If the first call throws, both keep their defaults. If only the second throws,
        // uid stays 0.
        String gender = null;
        long uid = 0;
        try {
            gender = ConfigOutlet.getAccountKey();
            uid = ConfigOutlet.getChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Property property = new Property();
        // A null account key is reported as "2".
        if (gender == null) {
            gender = "2";
        }
        property.putString("gender", gender);
        property.putString("uid", String.valueOf(uid));
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, key, null, property);
    }
}

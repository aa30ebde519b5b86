package com.yy.iheima.settings;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ContactNavigator;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

/**
 * Adds a user to the blacklist by his number: the number is searched, the user found is shown,
 * and "add" (after a confirmation) blocks him. A user already blocked, or the user himself, can't
 * be added; a number of no user says so.
 */
public class AddBlacklistActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = AddBlacklistActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;
    private ImageButton searchButton;
    EditText searchEdit;
    ViewFlipper resultFlipper;
    private View briefContactLayout;
    private YYAvatar avatarView;
    private TextView contactNameView;
    Button addButton;

    ContactInfoStruct contactInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blacklist);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.add_to_blacklist);
        searchButton = new ImageButton(this);
        searchButton.setBackgroundResource(R.drawable.topbar_btn);
        searchButton.setImageResource(R.drawable.group_search_icon);
        searchButton.setOnClickListener(this);
        topbar.addRightView(searchButton, true);

        findViewById(R.id.ll_container).setOnClickListener(new AddBlacklistClickListener(this));
        searchEdit = (EditText) findViewById(R.id.search_edt);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        resultFlipper = (ViewFlipper) findViewById(R.id.vf_result);
        resultFlipper.setVisibility(View.GONE);
        briefContactLayout = findViewById(R.id.ll_brief_contact);
        briefContactLayout.setOnClickListener(this);
        avatarView = (YYAvatar) findViewById(R.id.avatar);
        contactNameView = (TextView) findViewById(R.id.tv_contact_name);
        addButton = (Button) findViewById(R.id.btn_add_friend);
        addButton.setText(R.string.add_to_blacklist);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            performSearch();
        } else if (v == addButton) {
            // contactInfo is null after a search that found nobody, and a uid of 0 is never
            // offered, so in those cases the button opens no confirmation.
            if (contactInfo != null && contactInfo.uid != 0) {
                showCommonAlert(0, R.string.add_to_blacklist, R.string.ok, R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        // The alert's listener gets both buttons' clicks; only the positive one
                        // blocks.
                        if (button.getId() == R.id.btn_positive) {
                            addToBlacklist();
                        }
                    }
                });
            }
        } else if (v == briefContactLayout) {
            if (contactInfo != null) {
                ContactNavigator.openUserProfile(this, contactInfo.uid);
            }
        }
    }

    /** Searches the user of the typed number. */
    final void performSearch() {
        // Spaces around the number are cut. A blank entry starts no search and shows no progress.
        String number = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            return;
        }
        hideKeyboard(searchEdit);
        showProgress(R.string.please_wait);
        try {
            OutletsApi.searchUsers(number, new UserInfoCallback() {
                @Override
                public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                    hideProgress();
                    // Only the first match is shown. A null or empty array on either side counts
                    // as no user.
                    if (uids != null && uids.length > 0 && infos != null && infos.length > 0) {
                        showSearchResult(uids[0], infos[0]);
                    } else {
                        showNoUser();
                    }
                }

                @Override
                public void onUserInfoFetchFailed(int reason) throws RemoteException {
                    hideProgress();
                    showNoUser();
                }
            });
        } catch (YYServiceUnboundException e) {
            hideProgress();
        }
    }

    final void showSearchResult(int uid, AppUserInfoMap info) {
        // The answer can arrive after the screen started closing; its views are then left alone.
        if (isFinishedOrFinishing()) {
            return;
        }
        contactInfo = CallStatusEncoder.toContactInfo(this, uid, info);
        avatarView.setAvatarUrlWithGender(contactInfo.headIconUrl, contactInfo.gender);
        contactNameView.setText(contactInfo.name);
        resultFlipper.setVisibility(View.VISIBLE);
        resultFlipper.setDisplayedChild(0);
        // Stays 0 while the own uid can't be read.
        int myUid = 0;
        try {
            myUid = ConfigOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            // not known: the user found can't be told from oneself
        }
        // Hidden for oneself or someone already blocked. While the own uid is unknown (0), only
        // the block check applies, since uid 0 can't be added anyway.
        addButton.setVisibility(uid == myUid || ContactDao.isBlocked(this, uid) ? View.INVISIBLE : View.VISIBLE);
    }

    final void showNoUser() {
        if (isFinishedOrFinishing()) {
            return;
        }
        // Cleared so that add and profile taps act on nobody after a failed search.
        contactInfo = null;
        resultFlipper.setVisibility(View.VISIBLE);
        resultFlipper.setDisplayedChild(1);
    }

    /** Blocks the user found; the server's answer is shown. */
    final void addToBlacklist() {
        // Reached only from the confirmation, which is offered only with a found user of non-zero
        // uid.
        showProgress(R.string.please_wait);
        try {
            OutletsApi.updateBlackList(new int[]{contactInfo.uid}, true, new ServiceCallback3() {
                @Override
                public void onSuccess() throws RemoteException {
                    onBlacklistUpdated(true);
                }

                @Override
                public void onFailed(int reason) throws RemoteException {
                    onBlacklistUpdated(false);
                }
            });
        } catch (YYServiceUnboundException e) {
            // An unbound service counts as a failure, so the progress is hidden and the failure
            // toast shown.
            onBlacklistUpdated(false);
        }
    }

    final void onBlacklistUpdated(boolean success) {
        // Hidden before the finishing check, so the progress goes even when the screen is closing.
        hideProgress();
        if (isFinishedOrFinishing()) {
            return;
        }
        if (success) {
            Toast.makeText(this, R.string.setting_privacy_blacklist_update, Toast.LENGTH_SHORT).show();
            // The user is blocked now, so the button goes just as it does for a user found already
            // blocked.
            addButton.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(this, R.string.setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT).show();
        }
    }
}

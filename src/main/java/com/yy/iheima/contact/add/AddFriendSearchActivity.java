package com.yy.iheima.contact.add;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contact.ContactUtils;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.yymeet.R;

/**
 * Looks a user up by phone number or account and opens the user's page (source 6: account
 * lookup); a number of no user says so.
 */
public class AddFriendSearchActivity extends BaseActivity implements View.OnClickListener {
    /** The friend-request source of a user found by lookup. */
    static final int SOURCE_LOOKUP = 6;

    EditText inputView;
    Button searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_search);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.title_add_friend);
        inputView = (EditText) findViewById(R.id.et_search);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed; blank input does nothing, with no keyboard change and no progress.
        String text = inputView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        hideKeyboard(inputView);
        showProgress(R.string.loading);
        try {
            OutletsApi.searchUsers(text, new SearchCallback());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /** The lookup's answer: the first user found is opened with his profile. */
    final class SearchCallback implements UserInfoCallback {
        @Override
        public void onSearchSuccess(final int[] uids, AppUserInfoMap[] infos) {
            // The answer is handled on the UI thread, since it hides the progress and shows
            // toasts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // A null or empty array, or a first uid of 0, all count as not found.
                    if (uids == null || uids.length == 0 || uids[0] == 0) {
                        Toast.makeText(AddFriendSearchActivity.this, R.string.s_search_phone_not_found, Toast.LENGTH_SHORT).show();
                    } else {
                        // infos[0] is read alongside uids[0], so infos must hold an entry whenever
                        // a uid is found.
                        ContactUtils.openContactDetailByInfo(AddFriendSearchActivity.this, uids[0], CallStatusEncoder.toContactInfo(
                                AddFriendSearchActivity.this, uids[0], infos[0]), SOURCE_LOOKUP);
                    }
                }
            });
        }

        @Override
        public void onFailed(final int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // Reason 3 shows the disconnected message; any other failure reads as not
                    // found.
                    Toast.makeText(AddFriendSearchActivity.this,
                            reason == 3 ? R.string.error_disconnected : R.string.s_search_phone_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

package sg.bigo.xhalo.iheima.contact.add;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * Looks a user up by phone number and opens the user's page; a number of no user says so. The
 * keyboard's search key or the search button starts the lookup.
 */
public class AddFriendSearchActivity extends BaseActivity implements View.OnClickListener {
    EditText searchEdit;
    Button searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_add_friend);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            topBar.setTitle(getString(R.string.xhalo_add_friend));
        }
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.requestFocus();
        // The field is focused first, and the keyboard is asked for 200 ms later, after the window
        // is up.
        searchEdit.postDelayed(new ShowSoftInputTask(this), 200);
    }

    @Override
    public void onClick(View v) {
        search();
    }

    /** Looks up the typed number. */
    void search() {
        String text = searchEdit.getText().toString().trim();
        // Blank input does nothing: no keyboard change and no progress.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Every path after this hides the progress again.
        hideKeyboard(searchEdit);
        showProgress(R.string.xhalo_loading);
        try {
            UserServiceOutlets.searchUsers(text, new SearchCallback());
        } catch (YYServiceUnboundException e) {
            hideProgress();
        }
    }

    /** The lookup's answer: the first user found is opened and the field emptied. */
    final class SearchCallback implements UserInfoCallback {
        @Override
        public void onUserInfoLoaded(final int[] uids, AppUserInfoMap[] infos) throws RemoteException {
            // Answers are moved to the UI thread, where the views and toasts are used.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // Only the first uid is used; uid 0 counts as no user found.
                    if (uids == null || uids.length == 0 || uids[0] == 0) {
                        Toast.makeText(AddFriendSearchActivity.this, R.string.xhalo_s_search_phone_not_found,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        ContactLauncher.openContactByUid(AddFriendSearchActivity.this, uids[0]);
                        // The field is emptied in a later post, after the user page is opened.
                        searchEdit.post(new ClearSearchTask(AddFriendSearchActivity.this));
                    }
                }
            });
        }

        @Override
        public void onFailed(int reason) throws RemoteException {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    // Any failure shows the same "not found" text; the reason is not shown.
                    Toast.makeText(AddFriendSearchActivity.this, R.string.xhalo_s_search_phone_not_found,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}

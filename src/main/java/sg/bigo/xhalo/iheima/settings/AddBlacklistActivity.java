/*
 * Lets the user look up another user by a typed keyword and add that user to the blacklist. A
 * search starts from the keyboard's search action or the top bar's search button and goes through
 * UserServiceOutlets.searchUsers with a SearchUserCallback. showSearchResult and onSearchFailed
 * display the outcome by choosing the ViewFlipper's page: 0 for a found user, 1 for not found. The
 * found user is kept in contactInfo. The add button asks for confirmation and then calls
 * updateBlackList, and onBlacklistUpdated reports success or failure with a toast. Starting to
 * edit the search text hides the previous result.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ContactDao;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

public class AddBlacklistActivity extends BaseActivity implements View.OnClickListener {

    private MutilWidgetRightTopbar topbar;
    private ImageButton searchButton;
    private ClearableEditText searchEdit;

    /**
     * Page 0 is the found-user card and page 1 is the not-found tip; the flipper is hidden until a
     * result arrives.
     */
    ViewFlipper resultFlipper;

    private LinearLayout briefContactLayout;
    private YYAvatar avatarView;
    private TextView contactNameView;
    private TextView nonFriendTipView;
    private Button addFriendButton;

    /**
     * huanjuTipView and inviteButton belong to the not-found page; here the tip shows the
     * user-does-not-exist text and the invite button is removed.
     */
    private TextView huanjuTipView;
    private Button inviteButton;

    String searchKeyword;
    /**
     * The last user found, or null before any successful search; the add button and the card click
     * both read it.
     */
    ContactInfoStruct contactInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_search_phone);
        setupTopBar();

        // Tapping the container outside the field closes the soft keyboard.
        findViewById(R.id.ll_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            }
        });

        searchEdit = (ClearableEditText) findViewById(R.id.search_edt);
        searchEdit.setOnTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener());

        resultFlipper = (ViewFlipper) findViewById(R.id.vf_result);

        briefContactLayout = (LinearLayout) findViewById(R.id.ll_brief_contact);
        briefContactLayout.setOnClickListener(this);
        avatarView = (YYAvatar) findViewById(R.id.avatar);
        contactNameView = (TextView) findViewById(R.id.tv_contact_name);
        nonFriendTipView = (TextView) findViewById(R.id.tv_non_friend_tip);
        addFriendButton = (Button) findViewById(R.id.btn_add_friend);
        // The button from the shared search layout is relabelled for blacklisting.
        addFriendButton.setText(R.string.xhalo_chat_setting_blacklist_add_content);
        addFriendButton.setOnClickListener(this);

        huanjuTipView = (TextView) findViewById(R.id.tv_tell_friend_about_huanju_tip);
        huanjuTipView.setText(R.string.xhalo_blacklist_manager_user_nonexist_tip);
        inviteButton = (Button) findViewById(R.id.btn_invite);
        inviteButton.setVisibility(View.GONE);
    }

    private void setupTopBar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_blacklist_manager_add_content);
        searchButton = new ImageButton(this);
        searchButton.setBackgroundResource(R.drawable.xhalo_topbar_btn);
        searchButton.setImageResource(R.drawable.xhalo_btn_search_normal);
        searchButton.setOnClickListener(this);

        topbar.addRightView(searchButton, true);
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.refreshState();
    }

    class SearchEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is consumed; any other action returns false so the
            // default handling goes on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                try {
                    performSearch();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Hides the result as soon as the text is about to change, so a shown card never sits
         * under a different keyword.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            resultFlipper.setVisibility(View.GONE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            try {
                performSearch();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (v == addFriendButton) {
            // A uid of 0 is treated as no valid user, and nothing happens.
            if (contactInfo == null || contactInfo.uid == 0) {
                return;
            }
            showAddBlacklistConfirm();
        } else if (v == briefContactLayout) {

            if (contactInfo != null) {
                ContactLauncher.openContactByUid(this, contactInfo.uid);
            }
        }
    }

    class AddBlacklistConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideCommonAlert();
            // The alert closes for either button, but only the positive button with a known
            // contact sends a one-uid array with true to updateBlackList.
            if (v.getId() == DialogButtonIds.positiveId && contactInfo != null) {
                try {
                    // If the service is unbound, the exception is swallowed and no request is
                    // sent.
                    UserServiceOutlets.updateBlackList(new int[] { contactInfo.uid }, true, new ContactLoadCallback(AddBlacklistActivity.this));
                } catch (YYServiceUnboundException e) {
                }
            }
        }
    }

    private void showAddBlacklistConfirm() {
        showAlert(0, R.string.xhalo_add_to_blacklist, R.string.xhalo_ok, R.string.xhalo_cancel, new AddBlacklistConfirmListener());
    }

    /**
     * Empty text returns at once, so no request is ever sent with an empty keyword.
     */
    final void performSearch() throws YYServiceUnboundException {
        searchKeyword = searchEdit.getText().toString();
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        searchUser(searchKeyword);
    }

    private void searchUser(String searchNumber) throws YYServiceUnboundException {
        UserServiceOutlets.searchUsers(searchNumber, new SearchUserCallback(this));
    }

    /**
     * Builds contactInfo from the returned user map, fills the card, shows page 0, and then picks
     * the button state.
     */
    final void showSearchResult(int uid, AppUserInfoMap userInfo) {
        this.contactInfo = ContactInfoFactory.createContactInfo(this, uid, userInfo);
        avatarView.setAvatarUrlWithGender(contactInfo.headIconUrl, contactInfo.gender);
        contactNameView.setText(contactInfo.name);
        resultFlipper.setVisibility(View.VISIBLE);
        resultFlipper.setDisplayedChild(0);
        // If the own uid cannot be read, myUid stays 0.
        int myUid = 0;
        try {
            myUid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // There are three cases. For oneself or an already blocked user, the button is hidden but
        // keeps its space and the non-friend tip is left as it was. For a user missing from the
        // local contacts, the tip is shown and the button is removed. For a known contact, the
        // button is shown and the tip is removed.
        if (contactInfo.uid == myUid || ContactDao.isBlocked(this, contactInfo.uid)) {
            addFriendButton.setVisibility(View.INVISIBLE);
            return;
        } else if (ContactDao.getContact(this, contactInfo.uid) == null) {
            nonFriendTipView.setVisibility(View.VISIBLE);
            addFriendButton.setVisibility(View.GONE);
        } else {
            nonFriendTipView.setVisibility(View.GONE);
            addFriendButton.setVisibility(View.VISIBLE);
        }
    }

    final void onBlacklistUpdated(boolean success, int reason) {
        // A result that arrives after the activity has started finishing does not touch the views.
        if (isFinishedOrFinishing()) {
            return;
        }
        if (success) {
            Toast.makeText(this, R.string.xhalo_setting_privacy_blacklist_update, Toast.LENGTH_SHORT).show();
            // On success the button is hidden, so the same user cannot be added again from this
            // card.
            addFriendButton.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(this, R.string.xhalo_setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT).show();
        }
    }

    final void onSearchFailed(int reason) {
        if (isFinishedOrFinishing()) {
            return;
        }
        resultFlipper.setVisibility(View.VISIBLE);
        resultFlipper.setDisplayedChild(1);
    }

    private void queryFriendStatus(int uid) throws YYServiceUnboundException {
        UserServiceOutlets.updateBlackList(new int[] {}, true, new ContactLoadCallback(this));
    }

}

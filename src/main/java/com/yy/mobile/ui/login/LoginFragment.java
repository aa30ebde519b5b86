/*
 * Drives a login screen: it prefills account and password fields from stored accounts, a saved
 * mobile number or a passed-in number, offers a popup list of stored accounts, and mirrors the
 * auth core's login state. onCreateView builds the views, onResume decides what to prefill and
 * asks the auth core for all accounts, and the onRequestAllAccounts reply rebuilds the list. The
 * fields currentAccount, accountList and accountFilled link these paths: accountFilled keeps the
 * account reply from overwriting a number already placed in the field. A loading overlay collapses
 * the login container by animation and is removed by hideLoadingProgress or by a delayed task;
 * user-detail replies update the head icon and persist the last login account.
 */
package com.yy.mobile.ui.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.widget.PopupBase;
import com.yy.mobile.ui.widget.switchbutton.Switch;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.Logger;
import com.yy.mobile.util.StringUtils;

import java.util.List;

public class LoginFragment extends BaseFragment {
    View loginContainer;
    CircleImageView headIcon;
    AccountListPopup accountPopup;
    List<AccountInfo> accountList;
    private ImageView backButton;
    private ProgressBar loadingProgress;
    private TextView loginText;
    private TextView findPwdText;
    /**
     * Full height of the login container, captured the first time loading is shown and 0 until
     * then; the show and hide animations run between this value and 0, and onResume compares
     * against it.
     */
    private int savedHeight;
    /**
     * Number to prefill into the account field; -1 means none, which is the default onCreate reads
     * when the argument is missing.
     */
    private long yyNumber;
    /**
     * True from showLoadingProgress until hideLoadingProgress; hide does nothing unless it is set,
     * so a second hide in a row has no effect.
     */
    private boolean loadingShown;
    private View coverView;
    private View showListView;
    private View rootView = null;
    LoginViews loginViews = null;
    /**
     * Account whose data fills the inputs; set to null when fillAccountDetails gets a null or
     * third-party account.
     */
    AccountInfo currentAccount = null;
    /**
     * Stored password as loaded, kept here because the password field may show a fixed substitute
     * instead of the real value.
     */
    String savedPassword = null;
    /**
     * Set once the account field has been filled from a mobile number or yyNumber; while it is
     * set, refreshAccountList leaves the inputs alone instead of filling the first stored account.
     */
    boolean accountFilled = false;
    /**
     * Set when a detail request is sent and cleared by the first matching reply, so a later reply
     * for the same uid does not redo the icon update.
     */
    private boolean waitingUserDetail = false;
    private UserDetailCallback userDetailCallback;
    /**
     * Posted with loadingTimeoutMs when loading is shown and removed in hideLoadingProgress.
     */
    private Runnable loadingTimeoutTask = new LoadingTimeoutTask(this);
    private CompoundButton.OnCheckedChangeListener onlineStateListener = new OnlineStateListener(this);

    /**
     * Delay before loadingTimeoutTask runs: onCreateView sets 30000 ms and loginWithThirdParty
     * raises it to 46000 ms, which then holds for later loads until the view is recreated.
     */
    private long loadingTimeoutMs;
    /**
     * 用户详情信息回调
     */
    private class UserDetailCallback {
        public UserDetailCallback() {
            CoreManager.addClient(this);
        }

        @ClientEvent(clientClass = IUserClient.class)
        public void onRequestDetailUserInfo(long uid, UserInfo detail, boolean fromCache, CoreError error) {
            // A reply with no error but a null detail is only logged; an error reply logs its code
            // and changes nothing.
            if (error == null) {
                if (detail == null) {
                    LiveChannelLog.info(this, "onRequestDetailUserInfo with null!");
                    return;
                }
                // Applies only to the account still shown and only while a request is pending, so
                // a stale or duplicate reply is ignored.
                if (currentAccount != null && uid == currentAccount.userId && waitingUserDetail) {
                    waitingUserDetail = false;
                    // An iconIndex of 0 selects the 100x100 URL from the detail; any other index
                    // has FaceHelper build the URL from the index with an empty base string.
                    if (detail.iconIndex == 0) {
                        currentAccount.iconUrl = detail.iconUrl_100_100;
                    } else {
                        currentAccount.iconUrl = FaceHelper.getFaceUrl("", detail.iconIndex);
                    }
                    loadHeadIcon(currentAccount.iconUrl);
                    // Saving the updated account as the last login account keeps the new icon URL
                    // for later loads.
                    CoreManager.getAuthCore().saveLastLoginAccount(new LastLoginAccountInfo(currentAccount));
                }
            } else {
                LiveChannelLog.info(this, "onRequestDetailUserInfo with code:" + error.code);
            }
        }
    }

    class LoginViews {
        public View accountContainer;
        public RecycleImageView accountIcon;
        public EditText accountEdit;
        public TextView loginButton;
        public RecycleImageView passwordIcon;
        public EditText passwordEdit;
        public TextView statusText;
        public TextView onlineStateText;
        public Switch onlineSwitch;

        private LoginViews() {
        }

        /**
         * True only when both edit views exist and both hold non-empty text; a field that is only
         * blank is decided by StringUtils.isEmpty.
         */
        public boolean isInputFilled() {
            return accountEdit != null && passwordEdit != null &&
                    !StringUtils.isEmpty(accountEdit.getText().toString()) && !StringUtils.isEmpty(passwordEdit.getText().toString());
        }
    }

    /**
     * Popup listing stored accounts under the account field; selection and removal go back through
     * the AccountSelectListener.
     */
    class AccountListPopup extends PopupBase {
        AccountSelectListener itemCallback;
        private View anchorView;
        private ListView accountListView;

        public AccountListPopup(Activity context, View anchor, AccountSelectListener listener) {
            super(context);
            itemCallback = listener;
            anchorView = anchor;
            setContentLayout(R.layout.account_list);
        }

        @Override
        protected void initContent() {
            super.initContent();
            // The width is read when the content is built, so the popup matches the account
            // container as laid out at that moment, or is 0 wide if it has not been measured yet.
            View container = getRootView().findViewById(R.id.account_container);
            int containerWidth = container.getWidth();
            popupWindow.setWidth(containerWidth);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(LoginFragment.this.getActivity().getResources().getDrawable(R.drawable.null_bg));
            accountListView = (ListView) getContentView().findViewById(R.id.account_list);
            accountListView.setOnItemClickListener(new AccountItemClickListener(this));
            accountListView.setAdapter(new AccountListAdapter(this));
        }

        /** The accounts the list shows. */
        List<AccountInfo> getAccounts() {
            return accountList;
        }

    }

    interface AccountSelectListener {
        void onAccountSelected(int position);
        void onAccountRemoved(int position);
    }

    /**
     * Confirms deletion of one stored account and updates the core, the inputs, the login session
     * and the popup to match.
     */
    class DeleteAccountListener implements DialogInterface.OnClickListener {
        private AccountInfo account;

        public DeleteAccountListener(AccountInfo account) {
            this.account = account;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button acts; any other button just closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                CoreManager.getAuthCore().deleteAccount(account);
                AccountInfo lastLoginAccount = CoreManager.getAuthCore().getLastLoginAccount();
                // Clears the last-login record too when it belongs to the deleted user, matched by
                // userId.
                if (lastLoginAccount != null && account.userId == lastLoginAccount.userId) {
                    CoreManager.getAuthCore().clearLastLoginAccount();
                }
                String inputName = loginViews.accountEdit.getText().toString();
                // Empties the inputs if they still show the deleted account's name.
                if (StringUtils.isEqual(account.name, inputName, false)) {
                    clearInputs();
                }
                if (currentAccount != null) {
                    String name = currentAccount.name;
                    // Logs out when the current account matches the deleted one by name or
                    // passport.
                    if (StringUtils.isEqual(account.name, name, false)
                            || StringUtils.isEqual(account.passport, name, false)) {
                        CoreManager.getAuthCore().logout();
                        currentAccount.reset();
                    }
                }
                accountPopup.dismiss();
                // The account is removed from the local list before the refresh so the rebuilt
                // popup no longer shows it; an emptied list hides the list button.
                accountList.remove(account);
                refreshAccountList(rootView);
            }
        }
    }

    /**
     * Builds the fragment with the number stored under the key that onCreate reads back.
     */
    public static LoginFragment newInstance(long yyNumber) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putLong("key_yy_number", yyNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            yyNumber = args.getLong("key_yy_number", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Resets the loading timeout to its normal value each time the view is built.
        loadingTimeoutMs = 30000L;
        initViews(rootView);
        coverView = rootView.findViewById(R.id.login_zhezhao);
        coverView.setOnClickListener(new CoverClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each mobile fill flag is one-shot: it is cleared before filling so the saved number is
        // applied only once.
        if (CoreManager.getMobileCore().isMobileFillRequested()) {
            CoreManager.getMobileCore().setMobileFillRequested(false);
            fillSavedAccount();
        } else if (CoreManager.getMobileCore().isMobileRefillRequested()) {
            CoreManager.getMobileCore().setMobileRefillRequested(false);
            fillSavedAccount();
        } else {
            accountFilled = false;
            // The last logged-out account is restored only when the container height equals
            // savedHeight, that is, when it is not collapsed by the loading animation; before any
            // load savedHeight is 0.
            if (savedHeight == loginContainer.getHeight()) {
                restoreLastLogoutAccount();
            }
        }
        // The account reply is handled by onRequestAllAccounts; setYYNumber runs afterwards, and
        // because it sets accountFilled, the account reply then leaves the number in place.
        CoreManager.getAuthCore().requestAllAccounts();
        setYYNumber(yyNumber);
    }

    public void setYYNumber(long number) {
        yyNumber = number;
        // A value of -1 leaves the inputs unchanged; otherwise the inputs are cleared and the
        // number is written as text, e.g. 12345 becomes "12345".
        if (yyNumber != -1 && loginViews != null) {
            clearInputs();
            if (loginViews.accountEdit != null) {
                loginViews.accountEdit.setText(String.valueOf(yyNumber));
                accountFilled = true;
            }
        }
    }

    private void fillSavedAccount() {
        String savedMobileNum = CoreManager.getMobileCore().getMobileNumber();
        // Only a number exactly 11 characters long is used; otherwise the fields fall back to the
        // last logged-out account.
        if (savedMobileNum != null && savedMobileNum.length() == 11) {
            clearInputs();
            loginViews.accountEdit.setText(savedMobileNum);
            accountFilled = true;
        } else {
            restoreLastLogoutAccount();
        }
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return super.getLoginState();
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState state) {
        super.onLoginStateChange(state);
        // Refreshes the status text for each state change the base class reports.
        updateLoginStatus();
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        Logger.info("LoginFragment", "onLoginSucceed, uid = " + uid);
        // The account just logged in becomes current; when it has no icon URL, a detail request
        // fetches one.
        currentAccount = CoreManager.getAuthCore().getLastLoginAccount();
        if (currentAccount.loginType.equals(IAuthCore.LoginType.ThirParty)) {
            LiveChannelLog.info("devlog", "partnerco lianyun no getThirdPartyUserInfo");
        }
        if (currentAccount.iconUrl == null) {
            requestUserDetail();
        }
    }

    @Override
    public void onPicCodeInLogin(int verifyId, Bitmap image, byte[] salt, List<byte[]> hints, boolean check, byte[] postId) {
        super.onPicCodeInLogin(verifyId, image, salt, hints, check, postId);
    }

    @Override
    public void onLoginFail(CoreError error, IAuthCore.ThirdType thirdPartyType) {
        super.onLoginFail(error, thirdPartyType);
        Logger.error("LoginFragment", "onLoginFailed " + error.code);

        hideLoadingProgress();
        updateLoginStatus();

        String toast = null;
        // Each known error code picks its own message resource, and any other code gets the
        // generic one.
        switch (error.code) {
            case 2001:
                toast = getString(R.string.str_password_error);
                // Codes 2001 and 2000 also empty the password field so it must be typed again.
                loginViews.passwordEdit.setText("");
                break;
            case 2000:
                toast = getString(R.string.str_user_not_exist);
                loginViews.passwordEdit.setText("");
                break;
            case 2002:
                toast = getString(R.string.str_user_banned);
                break;
            case 1002:
                toast = getString(R.string.str_timeout);
                break;
            case 1000:
                toast = getString(R.string.str_join_net);
                break;
            default:
                toast = getString(R.string.str_unkonw_error);
                break;
        }

        showLoginError(toast);

    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Resets the current account and re-requests the list so the inputs and popup reflect the
        // logout.
        if (currentAccount != null) {
            currentAccount.reset();
        }
        CoreManager.getAuthCore().requestAllAccounts();
    }

    @Override
    public void onKickOff(byte[] reason, int loginMode) {
        super.onKickOff(reason, loginMode);
    }

    void updateLoginStatus() {
        IAuthCore.LoginState loginState = CoreManager.getAuthCore().getLoginState();
        // There is no default branch, so a state not listed here leaves the previous status text.
        switch (loginState) {
            case Connecting:
                loginViews.statusText.setText(getText(R.string.str_connect_retry_gentle));
                break;
            case Disconnect:
                loginViews.statusText.setText(getText(R.string.str_conn_unready));
                break;
            case Failed:
                loginViews.statusText.setText(getText(R.string.str_auto_login_fail_msg));
                break;
            case Logined:
                loginViews.statusText.setText(getText(R.string.str_login_yet));
                break;
            case Logining:
                loginViews.statusText.setText(getText(R.string.str_login_gentle));
                break;
            case NotLogin:
                loginViews.statusText.setText(getText(R.string.str_not_login_yet));
                break;
        }
    }


    private void restoreLastLogoutAccount() {
        // Restores only when the core has a last logged-out account; the status text is updated
        // either way.
        currentAccount = CoreManager.getAuthCore().getLastLogoutAccount();
        if (currentAccount != null) {
            fillAccount(currentAccount);
            loadAccountIcon();
        }
        updateLoginStatus();
    }

    final void loadAccountIcon() {
        // Asks for user detail when there is no account, no icon URL, or the user core says its
        // data needs a refresh; requestUserDetail itself skips null and third-party accounts.
        if (currentAccount == null || currentAccount.iconUrl == null
                || CoreManager.getUserCore().needRefreshUserInfo()) {
            requestUserDetail();
        } else {
            loadHeadIcon(currentAccount.iconUrl);
        }
    }

    void loadHeadIcon(String url) {
        // A null URL shows the default online portrait drawable.
        FaceHelper.loadFace(url, -1, FaceHelper.FaceType.FriendFace,
                headIcon, ImageOptions.defaultOptions(), R.drawable.icon_default_portrait_online);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initHeadViews(View rootView) {
        headIcon = (CircleImageView) rootView.findViewById(R.id.icon_user_head);
        // Shows the default portrait until an account icon is loaded.
        loadHeadIcon((String) null);
        // The back button is shown only when the host activity is a LoginActivity.
        if (getActivity() instanceof LoginActivity) { //登录页过来
            backButton = (ImageView) rootView.findViewById(R.id.icon_back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new BackClickListener(this));
        }
    }

    private void initLoginViews(View rootView) {
        loginContainer = rootView.findViewById(R.id.login_container);
        loadingProgress = (ProgressBar) rootView.findViewById(R.id.loading_progress);
        loginText = (TextView) rootView.findViewById(R.id.login_text);
        loginViews = new LoginViews();
        loginViews.accountContainer = rootView.findViewById(R.id.account_container);

        loginViews.accountIcon = (RecycleImageView)
                rootView.findViewById(R.id.account_icon);
        loginViews.passwordIcon = (RecycleImageView)
                rootView.findViewById(R.id.password_icon);

        loginViews.accountEdit = (EditText) rootView.findViewById(R.id.EdtAccount);
        loginViews.passwordEdit = (EditText) rootView.findViewById(R.id.EdtPassword);
        loginViews.accountEdit.addTextChangedListener(new AccountTextWatcher(this));

        loginViews.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        loginViews.passwordEdit.setOnFocusChangeListener(new PasswordFocusHandler(this));

        loginViews.loginButton = (TextView) rootView.findViewById(R.id.btn_login);
        loginViews.statusText = (TextView) rootView.findViewById(R.id.login_status);
        loginViews.onlineStateText = (TextView) rootView.findViewById(R.id.tv_hide);
        loginViews.onlineSwitch = (Switch) rootView.findViewById(R.id.onlinestate_switch);
        // The listener is a field so the same instance is reused each time the views are built.
        loginViews.onlineSwitch.setOnCheckedChangeListener(onlineStateListener);

        loginViews.loginButton.setOnClickListener(new LoginButtonListener(this));
        showListView = rootView.findViewById(R.id.show_list);

        findPwdText = (TextView) rootView.findViewById(R.id.tv_findpwd);
        findPwdText.setOnClickListener(new FindPwdClickListener(this));

        rootView.findViewById(R.id.sina_login).setOnClickListener(new SinaLoginListener(this));
        rootView.findViewById(R.id.qq_login).setOnClickListener(new QqLoginListener(this));
    }

    private void initBottomViews(View rootView) {
        TextView feedback = (TextView) rootView.findViewById(R.id.feedback_btn);
        feedback.setOnClickListener(new FeedbackClickListener(this));
        View registerContainer = rootView.findViewById(R.id.register_container);
        registerContainer.setOnClickListener(new RegisterContainerListener(this));
        // Inside LoginActivity the feedback button is hidden and the register container is
        // centered by replacing its layout params.
        if (getActivity() instanceof LoginActivity) {
            feedback.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.CENTER_IN_PARENT);
            registerContainer.setLayoutParams(rp);
        }
    }

    void loginWithThirdParty(IAuthCore.ThirdType thirdType) {
        KeyboardUtils.hideKeyboard(getActivity());
        // Without a network only a message is shown; with one, the third-party type is stored and
        // the loading overlay is shown with a longer timeout.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            checkNetToast();
        } else {
            CoreManager.getAuthCore().setThirdPartyLoginType(thirdType);
            loadingTimeoutMs = 46000L;
            showLoadingProgress();
        }
    }

    private void initViews(View rootView) {
        initHeadViews(rootView);
        initLoginViews(rootView);
        initBottomViews(rootView);
    }

    @Override
    public void onRequestAllAccounts(List<AccountInfo> accountList, CoreError error) {
        super.onRequestAllAccounts(accountList, error);
        // On success the reply's list becomes the fragment's list and the account views are
        // rebuilt; on error it is only logged, and a failure while logging is itself logged.
        if (error == null) {
            this.accountList = accountList;
            refreshAccountList(rootView);
        } else {
            try {
                LiveChannelLog.error(this, "onRequestAllAccounts %s", error.message, error.exception);
            } catch (Exception ex) {
                LiveChannelLog.exception(this, "onRequestAllAccounts", ex);
            }
        }
    }

    private void refreshAccountList(View rootView) {

        // With no stored accounts the inputs are cleared unless a number was prefilled, and the
        // list button is hidden.
        if (accountList == null || accountList.isEmpty()) {
            if (!accountFilled) {
                clearInputs();
            }
            showListView.setVisibility(View.GONE);
        } else {
            if (!accountFilled) {
                // Without a prefilled number, the first stored account fills the inputs and its
                // icon is loaded.
                currentAccount = accountList.get(0);
                fillAccount(currentAccount);
                loadAccountIcon();
            }
            View anchorView = rootView.findViewById(R.id.center_list);
            // A new popup is built on every refresh so it reflects the current list.
            accountPopup = new AccountListPopup(getActivity(), anchorView, new AccountSelectorListener(this));
            showListView.setVisibility(View.VISIBLE);
            showListView.setOnClickListener(new ShowListClickListener(this, anchorView));
        }
    }

    private void fillAccount(AccountInfo account) {
        fillAccountDetails(account, true);
    }

    final void fillAccountDetails(AccountInfo account, boolean name) {
        // Null and third-party accounts are not written into the inputs; currentAccount is cleared
        // instead.
        if (account == null || account.loginType.equals(IAuthCore.LoginType.ThirParty)) {
            currentAccount = null;
        } else {
            if (name) {
                loginViews.accountEdit.setText(account.name);
            }
            fillPassword(account.encryptedPassword);
            updateOnlineState(account.onlineState);
        }
    }

    private void fillPassword(String pwd) {
        // A stored password longer than 20 characters is shown as a fixed substitute; shorter or
        // null values are shown as they are, and the real value always goes to savedPassword.
        if (pwd != null && pwd.length() > 20)
            loginViews.passwordEdit.setText("00011178");
        else
            loginViews.passwordEdit.setText(pwd);
        savedPassword = pwd;
    }

    private void updateOnlineState(UserInfo.OnlineState online) {
        // Invisible turns the switch on with its label; every other state turns it off.
        if (online == UserInfo.OnlineState.Invisible) {
            loginViews.onlineSwitch.setChecked(true);
            loginViews.onlineStateText.setText("隐身");
        } else {
            loginViews.onlineSwitch.setChecked(false);
            loginViews.onlineStateText.setText("在线");
        }
    }

    private void clearInputs() {
        if (loginViews != null) {
            if (loginViews.accountEdit != null) {
                loginViews.accountEdit.setText("");
            }
            if (loginViews.passwordEdit != null) {
                loginViews.passwordEdit.setText("");
            }
        }
        // Resets the head icon to the default portrait along with the inputs.
        loadHeadIcon(((String) null));
    }

    private void showLoginError(String text) {
        // Login errors are not shown to the user.
    }

    private void requestUserDetail() {
        // Only non-third-party accounts are queried; the pending flag is set so the callback
        // accepts the reply.
        if (currentAccount != null
                && currentAccount.loginType != IAuthCore.LoginType.ThirParty) {
            userDetailCallback = new UserDetailCallback();
            CoreManager.getUserCore()
                    .requestDetailUserInfo(currentAccount.userId, false);
            waitingUserDetail = true;
        }
    }

    final void showLoadingProgress() {
        // The flag is set even when the container is missing, so a later hide still clears it.
        loadingShown = true;
        if (loginContainer != null) {
            try {
                loadingProgress.setVisibility(View.VISIBLE);
                loginText.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                // The full height is captured only once so a repeat load does not store the
                // collapsed height.
                if (savedHeight == 0) {
                    savedHeight = loginContainer.getHeight();
                }
                // Collapses the container from its full height to 0 over 300 ms.
                ValueAnimator vaShow = ValueAnimator.ofInt(savedHeight, 0);
                vaShow.setDuration(300).start();
                vaShow.addUpdateListener(new LoadingAnimationListener(this));
                // Posts the timeout with the current loadingTimeoutMs.
                getHandler().postDelayed(loadingTimeoutTask, loadingTimeoutMs);
            } catch (Throwable t) {
                LiveChannelLog.error(this, "showLoadingProgressbar error:" + t);
            }
        }
    }

    final void hideLoadingProgress() {
        if (loadingShown) {
            // Removing the timeout first keeps it from running after loading has already ended.
            getHandler().removeCallbacks(loadingTimeoutTask);
            loadingShown = false;
            if (loginContainer != null) {
                try {
                    loadingProgress.setVisibility(View.GONE);
                    loginText.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                    loginContainer.setVisibility(View.VISIBLE);
                    // Grows the container from 0 back to the saved height over 300 ms.
                    ValueAnimator vaHide = ValueAnimator.ofInt(0, savedHeight);
                    vaHide.setDuration(300).start();
                    vaHide.addUpdateListener(new LoadingHideListener(this));
                } catch (Throwable t) {
                    LiveChannelLog.error(this, "hideLoadingProgressBar error:" + t);
                }
            }
        }
    }


    /**
     * Core events that show and hide the loading overlay go through the same methods as the local
     * login paths.
     */
    @ClientEvent(clientClass = IAuthClient.class)
    public void onShowLoadingProgressbar() {
        showLoadingProgress();
    }

    @ClientEvent(clientClass = IAuthClient.class)
    public void onHideLoadingProgressbar() {
        hideLoadingProgress();
    }


}

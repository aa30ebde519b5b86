/*
 * Shows five profile tasks with their completion state and lets the user claim a reward once all
 * are done, or go edit the profile otherwise. After the service binds, a uid is read from
 * ConfigServiceProxy, a ContactInfoModel is built with this as its listener, the profile is
 * queried through GroupOutlet and the model is loaded. Contact change callbacks post refresh work
 * on mainHandler, debounced to 60 ms; refreshTaskStatus rebuilds two line-aligned text columns and
 * sets allCompleted. The button either subscribes to the "pdata" event, with results arriving in
 * onGiftFeeResult or onGiftFeeError, or opens ContactActivity; returning from it reloads the
 * profile and model. onDestroy unregisters and releases the model.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.dialback.AppShareGiftFeeListener;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

/**
 * 展示完成资料任务并领取奖励的页面。
 */
public class GainCompleteRewardActivity extends BaseActivity implements View.OnClickListener,
    ContactInfoModel.ContactChangeListener, AppShareGiftFeeListener {
  private DefaultRightTopBar topBar;
  private TextView taskNamesView;
  private TextView statusView;

  private Button rewardButton;

  private int uid;
  private ContactInfoModel contactModel;

  /**
   * Package-visible and read by refreshTaskStatus, where fewer than 4 marks the photo task
   * incomplete; it starts at 0.
   */
  int photoCount;

  /**
   * Matches the case 1000 branch of onActivityResult, which reloads data after the contact editor
   * returns.
   */
  private final int contactRequestCode = 1000;

  /**
   * Opaque ARGB colours used as the span colour for finished and unfinished status labels.
   */
  private final int completeColor = 0xffaeaeae;
  private final int incompleteColor = 0xfff53a66;

  /**
   * Reset to true at the start of each refresh and cleared by any unfinished task; onClick reads
   * it to choose between claiming and editing.
   */
  boolean allCompleted = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.xhalo_layout_gain_complete_reward);

    // Restores the uid saved in onSaveInstanceState so a recreated activity keeps it until
    // onServiceBound reads it again.
    if (savedInstanceState != null) {
      uid = savedInstanceState.getInt("uid");
    }

    topBar = (DefaultRightTopBar) findViewById(R.id.topbar);
    topBar.setTitle(R.string.xhalo_complete_info_text);

    rewardButton = (Button) findViewById(R.id.btn_ok);
    taskNamesView = (TextView) findViewById(R.id.tv_tips1);
    statusView = (TextView) findViewById(R.id.tv_tips2);

    rewardButton.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (contactModel != null) {
      contactModel.removeListener(this);
      contactModel.release();
    }
  }

  @Override
  protected void onServiceBound() {
    super.onServiceBound();
    try {
      // On YYServiceUnboundException the uid keeps its previous or restored value.
      uid = ConfigServiceProxy.getRegionCode();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
    initContactModel();
  }

  private void initContactModel() {
    // A zero uid means no profile to load, so the page closes instead of creating a model.
    if (uid != 0) {
      contactModel = new ContactInfoModel(this, uid);
      contactModel.addListener(this);
      loadUserProfile();
      contactModel.load();

    } else {
      finish();
    }
  }

  /**
   * Kept as a field so onContactChanged can cancel a pending run with removeCallbacks before
   * posting a new one.
   */
  private Runnable refreshRunnable = new RewardRefreshTask(this);

  public void refreshTaskStatus() {
    allCompleted = true;
    SpannableStringBuilder bulidName = new SpannableStringBuilder();
    SpannableStringBuilder bulidState = new SpannableStringBuilder();

    // Each task appends one line to the names builder and exactly one status line, so the two
    // TextViews stay aligned line by line across all five tasks.
    bulidName.append("上传4张及以上照片").append("\n");
    if (photoCount < 4) {
      allCompleted = false;
      appendStatusLine(bulidState, "未完成", incompleteColor);
    } else {
      appendStatusLine(bulidState, "已完成", completeColor);
    }
    bulidName.append("填写个性签名").append("\n");
    if (TextUtils.isEmpty(contactModel.getPersonalStatus())) {
      allCompleted = false;
      appendStatusLine(bulidState, "未完成", incompleteColor);
    } else {
      appendStatusLine(bulidState, "已完成", completeColor);
    }
    bulidName.append("填写所在地").append("\n");
    String sign = contactModel.getSite();
    // A null or empty site counts as unfinished.
    if (sign == null || sign.length() == 0) {
      allCompleted = false;
      appendStatusLine(bulidState, "未完成", incompleteColor);
    } else {
      appendStatusLine(bulidState, "已完成", completeColor);
    }
    bulidName.append("填写兴趣爱好").append("\n");
    if (StringUtils.isNullOrEmpty(contactModel.getInterest())) {
      allCompleted = false;
      appendStatusLine(bulidState, "未完成", incompleteColor);
    } else {
      appendStatusLine(bulidState, "已完成", completeColor);
    }
    bulidName.append("填写家乡").append("\n");
    if (contactModel.isHometownEmpty()) {
      allCompleted = false;
      appendStatusLine(bulidState, "未完成", incompleteColor);
    } else {
      appendStatusLine(bulidState, "已完成", completeColor);
    }

    taskNamesView.setText(bulidName);
    statusView.setText(bulidState);

    // The label tells the user which action the next click will take.
    rewardButton.setText(allCompleted ? R.string.xhalo_get_reward
        : R.string.xhalo_relation_complete_info);
  }

  @Override
  public void onContactChanged(boolean notifyOnly) {
    // Callbacks arriving after the activity is gone or finishing are dropped.
    if (isActivityGone() || isFinishing()) {
      return;
    }

    if (!notifyOnly) {
      // A non-notify change posts ContactMissingTask at once, without the debounce.
      mainHandler.post(new ContactMissingTask(this));
    } else {
      // Cancelling then re-posting collapses bursts: three callbacks within 20 ms cause a single
      // run 60 ms after the last one.
      mainHandler.removeCallbacks(refreshRunnable);
      // 解决联系人资料改变被多次回调的问题。
      mainHandler.postDelayed(refreshRunnable, 60);
    }
  }

  private void appendStatusLine(SpannableStringBuilder build, String statement, int colorValue) {
    SpannableString status = new SpannableString(statement);
    ForegroundColorSpan stateColor = new ForegroundColorSpan(colorValue);
    // The colour span covers the whole label, from index 0 to its length.
    status.setSpan(stateColor, 0, status.length(), 0);
    build.append(status).append("\n");
  }

  private void loadUserProfile() {

    try {
      // On YYServiceUnboundException no profile query is made, but initContactModel still calls
      // contactModel.load().
      GroupOutlet.queryUserProfile(uid, new RewardListCallback(this));
    } catch (YYServiceUnboundException e) {

      e.printStackTrace();
    }

  }

  @Override
  public void onClick(View view) {
    // Relies on allCompleted from the latest refreshTaskStatus.
    if (allCompleted) {
      claimReward();
    } else {
      Intent intent = new Intent(this, ContactActivity.class);
      intent.putExtra("uid", uid);
      intent.putExtra("from_other", true);
      intent.putExtra("finish_after_editing", true);
      // The editor reports back through onActivityResult with request code 1000.
      startActivityForResult(intent, contactRequestCode);
    }
  }

  @Override
  public IBinder asBinder() {
    return null;
  }

  private void claimReward() {
    try {
      showProgress(R.string.xhalo_task_invite_common_contact_waiting);
      LevelLogUtil.debug("GainCompleteRewardActivity", "getReward");
      // Progress stays up until onGiftFeeResult or onGiftFeeError hides it.
      DialbackCalls.subscribeEvent("pdata", this);
    } catch (YYServiceUnboundException e) {
      // No callback will arrive after the exception, so progress is hidden here.
      hideProgress();
      e.printStackTrace();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The uid is written before calling super so it is part of the saved state.
    outState.putInt("uid", uid);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Reloads whatever resultCode the editor returned, creating the model first if
      // onServiceBound never did.
      case 1000: {
        if (contactModel == null) {
          initContactModel();
        }
        loadUserProfile();
        contactModel.load();
        break;
      }
      default:
        break;
    }
  }

  @Override
  public void onGiftFeeResult(int amount, String channel, byte type) throws RemoteException {
    // The channel is marked before the amount is checked, so it is recorded even when the amount
    // is zero or negative.
    DialBackGainPrefs.markShareChannel(AppContext.getContext(), channel);
    if (amount > 0) {
      // A toast object is created only for a positive amount.
      new DailyFeeToast(AppContext.getContext(), amount, channel);
    } else {
      LevelLogUtil.error("GainCompleteRewardActivity", "onGetAppShareGiftFeeSuccess but add fee <= 0");
    }
    // When the activity is gone, no progress handling, result or finish happens here.
    if (!isActivityGone()) {
      hideProgress();
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onGiftFeeError(int errorCode, final String channel) throws RemoteException {
    hideProgress();
    switch (errorCode) {
      // Only error 2 marks the channel and closes the page; the other codes leave it open so the
      // user can try again.
      case 2:
        DialBackGainPrefs.markShareChannel(getApplicationContext(), channel);
        Toast.makeText(this, R.string.xhalo_activation_code_get_fail_dup_patch, Toast.LENGTH_LONG)
            .show();
        finish();
        break;
      case 1:
        Toast.makeText(this, R.string.xhalo_app_share_gift_fee_fail_nobind, Toast.LENGTH_LONG)
            .show();
        break;
      case -1:
        Toast.makeText(this, R.string.xhalo_app_share_gift_fee_fail_remote_err, Toast.LENGTH_LONG)
            .show();
        break;
      default:
        Toast.makeText(this, R.string.xhalo_app_share_gift_fee_fail, Toast.LENGTH_LONG).show();
        break;
    }
  }
}

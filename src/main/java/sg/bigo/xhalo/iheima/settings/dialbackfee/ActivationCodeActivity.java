/*
 * Lets the user type or receive an activation code, submits it to the dialback service, and shows
 * the minutes of call time the account has gained. If the launching intent carries a non-empty
 * "key_activation_code_id" extra, onCreate fills the field and submits it immediately; otherwise
 * the button submits whatever was typed. submitCode trims the code, checks the network and link
 * connection, shows progress and passes this activity as the callback to
 * DialbackCalls.queryDialbackResult. onResult hides progress and either toasts an error chosen by
 * result code or, on success, refreshes the gained time and queries the activation bill.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.dialback.DialbackCallActivationCallback;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Acts as its own click listener and as the activation callback handed to
 * DialbackCalls.queryDialbackResult.
 */
public class ActivationCodeActivity extends BaseActivity implements View.OnClickListener, DialbackCallActivationCallback {

  public static final String TAG = ActivationCodeActivity.class.getSimpleName();

  private DefaultRightTopBar topBar;
  private Context context;
  /**
   * 显示获得时长
   */
  private TextView gainTimeView;
  private Button inviteButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.xhalo_layout_dialback_gain_charge);
    // Kept so onResult can build its toast from the stored context.
    context = this;

    topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
    topBar.setTitle(R.string.xhalo_activation_code);

    gainTimeView = (TextView) findViewById(R.id.tv_number_view);

    TextView gainDescription = (TextView) findViewById(R.id.tv_description);
    gainDescription.setText(R.string.xhalo_activation_code_gain_charge_suggest);

    inviteButton = (Button) findViewById(R.id.btn_invite);
    inviteButton.setText(R.string.xhalo_activation_code_gain);
    inviteButton.setOnClickListener(this);

    findViewById(R.id.ll_activation_code_container).setVisibility(View.VISIBLE);
    codeInput = (EditText) findViewById(R.id.et_activation_code);
    codeInput.setOnKeyListener(new ActivationKeyListener(this));

    Intent intent = getIntent();
    String code = intent.getStringExtra("key_activation_code_id");

    // A missing or empty extra skips the auto-submit and leaves the field blank for typing.
    if (!TextUtils.isEmpty(code)) {
      codeInput.setText(code);
      // This can run before the service is bound; submitCode then sends nothing if
      // YYGlobals.isServiceReady() is false.
      submitCode(code);
    }

  }

  @Override
  public void onServiceBound() {
    super.onServiceBound();

    topBar.setShowConnectionEnabled(true);
    topBar.refresh();

    // The gained time is read here because DialbackCalls.getCallStatus throws
    // YYServiceUnboundException until the service is bound.
    refreshGainTime();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_invite) {
      submitCode(codeInput.getText().toString());
    }
  }

  @Override
  public IBinder asBinder() {
    // No binder is returned for this callback.
    return null;
  }

  @Override
  public void onResult(int durationInSeconds, int resultCode) throws RemoteException {
    // Progress is hidden first so it is dismissed whichever result code arrives.
    hideProgress();
    String msg;
    switch (resultCode) {
      case -1:
        msg = getString(R.string.xhalo_qr_red_packet_server_error);
        break;
      case 0:
        updateActivationBill();
        // Duration arrives in seconds and is shown in whole minutes by integer division, e.g. 150
        // seconds gives 2; the return skips the error toast below.
        showMessage(0,
            getString(R.string.xhalo_activation_code_get_success, durationInSeconds / 60), null);
        return;
      case 1:
        msg = getString(R.string.xhalo_activation_code_already_get);
        break;
      case 2:
        msg = getString(R.string.xhalo_activation_code_obsolete);
        break;
      case 3:
        msg = getString(R.string.xhalo_activation_code_not_exist);
        break;
      case 4:
        msg = getString(R.string.xhalo_activation_code_get_fail_no_qualify);
        break;
      case 5:
        msg = getString(R.string.xhalo_activation_code_get_fail_dup_patch);
        break;
      case 6:
        msg = getString(R.string.xhalo_qr_red_packet_phone_no_bind);
        break;
      case 13:
        msg = getString(R.string.xhalo_qr_red_packet_getting_time_out);
        break;
      default:
        // Any code not listed, such as 7 through 12 or a negative other than -1, gets the generic
        // failure text.
        msg = getString(R.string.xhalo_error_failed);
        break;
    }
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * 显示获得的激活码时长.
   */
  final void refreshGainTime() {
    try {
      // The returned value is treated as seconds and floored to minutes, e.g. 119 becomes 1.
      int callTime = DialbackCalls.getCallStatus(8);
      callTime /= 60;
      gainTimeView.setText(String.valueOf(callTime));
    } catch (YYServiceUnboundException e) {
      // On failure the view keeps whatever it showed before.
      Log.e(TAG, "setGainChargeTime error :", e);
    }
  }

  /**
   * 提交用户填写的激活码.
   */
  final void submitCode(final String activationCode) {
    // The regex strips only leading and trailing whitespace, so "  AB 12 " becomes "AB 12" with
    // the inner space kept; the argument must not be null.
    String trim = activationCode.replaceAll("^\\s+|\\s+$", "");
    if (TextUtils.isEmpty(trim)) {
      Toast.makeText(this, R.string.xhalo_activation_code_empty, Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      // The network and link checks come before the service check, so an offline user gets a toast
      // even while the service is unbound.
      if (!NetworkUtil.isNetworkAvailable(this) || !LinkdHelper.isLinkdConnected()) {
        Toast.makeText(this, R.string.xhalo_network_not_available, Toast.LENGTH_SHORT).show();
        return;
      }
      // When the service is not ready, no progress is shown and no request is sent, and the user
      // sees nothing.
      if (YYGlobals.isServiceReady()) {
        final int id = R.string.xhalo_qr_red_packet_getting;

        showProgress(id);
        DialbackCalls.queryDialbackResult(trim, this);
      }
    } catch (YYServiceUnboundException e) {
      Log.e("sendRequest error :", e.getMessage());
    }
  }

  private void updateActivationBill() {
    try {

      // The gained time is refreshed before the bill query so the number on screen updates even if
      // that query throws.
      refreshGainTime();
      DialbackCalls.queryActivationBill(new ActivationCallback(this));
    } catch (YYServiceUnboundException e) {
      Log.e(TAG, "updataActivationBill error :", e);
    }
  }

  /**
   * Assigned in onCreate and read by onClick, so a click can only submit after the layout is set.
   */
  EditText codeInput;
}

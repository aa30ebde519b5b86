/*
 * Lets the user enter an inviter's numeric code and confirm it with the dialback service. onClick
 * trims and parses the input, shows progress, and calls DialbackCalls.setCallMode with mode byte 1
 * and this activity as the ConfirmInviteCodeListener. onResult and onError re-enable the button. A
 * result of 0 sets the invite-code preference, shows a reward toast, returns RESULT_OK, finishes
 * and reports the code as an analytics event. Other results and errors go to showError. When
 * launched with "from_first_login" true, the top bar offers a skip action and hides back.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.dialback.ConfirmInviteCodeListener;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;

public class MyInviteCodeActivity extends BaseActivity implements View.OnClickListener,
    ConfirmInviteCodeListener {

  private final String tag = MyInviteCodeActivity.class.getSimpleName();
  private MutilWidgetRightTextTopbar topBar;
  private EditText codeInput;
  private TextView errorView;
  private View submitButton;
  private boolean fromFirstLogin;

  /**
   * Holds the last parsed code so onResult can report it with the success event.
   */
  private int inviteCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.xhalo_layout_myinvitecode);

    topBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
    topBar.setTitle(R.string.xhalo_confirm_inviter);

    codeInput = (EditText) findViewById(R.id.et_invite_code);
    errorView = (TextView) findViewById(R.id.tv_err_msg);
    submitButton = findViewById(R.id.btn_ok);
    submitButton.setOnClickListener(this);

    // 通过传入的值判断是否来自首次登录
    Intent intent = getIntent();
    // Missing extra defaults to false, giving the normal back-button top bar.
    fromFirstLogin = intent.getBooleanExtra("from_first_login", false);
    configureTopBar();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The soft keyboard is hidden on pause when a view has focus.
    final InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    View focus = this.getCurrentFocus();
    if (im != null && focus != null) {
      im.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  public void onServiceBound() {
    super.onServiceBound();
    topBar.refresh();
  }

  @Override
  public void onResult(int inviterRegion, int result) throws RemoteException {
    submitButton.setEnabled(true);
    hideProgress();
    if (result == 0) {
      DialBackGainPrefs.setShowInviteCodeEntrance(AppContext.getContext(), 1);
      new DailyFeeToast(AppContext.getContext(), 100, "您和邀请人的金币已存入园园账户中");
      setResult(RESULT_OK);
      finish();

      // finish() does not stop this method, so the event is still reported after the activity
      // starts closing.
      Property prop = new Property();
      prop.putString("code", String.valueOf(inviteCode));
      HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "FillInviteCode", null, prop);

    } else {
      // Any non-zero result is turned into error text by showError.
      showError(result);
    }
  }

  @Override
  public void onError(int errorCode) throws RemoteException {
    submitButton.setEnabled(true);
    showError(errorCode);
  }

  @Override
  public IBinder asBinder() {
    return null;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_ok) {
      String inviteCode = codeInput.getText().toString().trim();
      if (!TextUtils.isEmpty(inviteCode)) {
        try {
          showProgress(R.string.xhalo_get_reward_wait);
          submitButton.setEnabled(false);
          // Parsing as long then casting to int wraps large values, e.g. 4294967297 becomes 1;
          // non-digits or values beyond long range throw NumberFormatException and hit the toast
          // below.
          this.inviteCode = (int) Long.parseLong(inviteCode);
          DialbackCalls.setCallMode(this.inviteCode, (byte) 1, this);
        } catch (YYServiceUnboundException e) {
          hideProgress();
          e.printStackTrace();
        } catch (NumberFormatException e) {
          Toast.makeText(this, "输入的邀请码长度超出范围", Toast.LENGTH_LONG).show();
          hideProgress();
          e.printStackTrace();
        } finally {
          submitButton.setEnabled(true);
        }
      } else {
        // -500 is this class's own code for empty input, mapped to its own message by showError.
        showError(-500);
      }
    }
  }

  /**
   * Codes -500, 1 and 2 get specific messages; every other code, including service errors, shows
   * the network-unavailable string.
   */
  private void showError(int result) {
    // Hides progress itself, so onError and the empty-input path need no separate hide.
    hideProgress();

    errorView.setVisibility(View.VISIBLE);
    if (result == -500) {
      errorView.setText("请输入邀请码");
    } else if (result == 1) {
      errorView.setText("无效的邀请码");
    } else if (result == 2) {
      errorView.setText("自己的邀请码");
    } else {
      errorView.setText(R.string.xhalo_network_not_available);
    }
  }

  private void configureTopBar() {
    // On first login the back button is hidden and the right text becomes a skip action handled by
    // CloseOnClickListener.
    if (fromFirstLogin) {
      topBar.setRightVisibility(View.VISIBLE);
      topBar.setBackBtnVisibility(View.GONE);
      topBar.setRightText("跳过");
      topBar.setOnClickRightListener(new CloseOnClickListener(this));
    } else {
      topBar.setRightVisibility(View.GONE);
      topBar.setOnClickRightListener(null);
      topBar.setBackBtnVisibility(View.VISIBLE);
    }
  }
}

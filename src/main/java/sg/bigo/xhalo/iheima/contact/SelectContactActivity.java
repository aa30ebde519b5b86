/*
 * Routes an external VIEW intent from a contact entry, or an app shortcut, into the app. Only the
 * two actions in allowedActions are accepted, and a 30-second timeout task is posted that finish
 * removes again. The saved running status sends the user to the splash or login screen unless it
 * is 4. A shortcut opens a contact by uid or by phone; a VIEW intent reads a phone number and
 * starts a free call when the service and linkd are both ready. Otherwise it shows a waiting
 * layout, binds the service or connects linkd, and opens the rooms tab from onYYServiceBound or
 * onSuccess.
 */
package sg.bigo.xhalo.iheima.contact;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.util.HashSet;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;

/**
 * 中转Activity
 */
public class SelectContactActivity extends Activity implements YYGlobals.BindStateListener, DisconnectCallback {

	String phoneNumber = null;

	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Posted in onCreate with a 30-second delay; finish removes it so it does not fire once this
	 * screen has finished.
	 */
	private Runnable timeoutRunnable = new OpenRoomsTabTask(this);
	private static final HashSet allowedActions = new HashSet();

	static {
		allowedActions.add("android.intent.action.VIEW");
		allowedActions.add("sg.bigo.xhalo.EXTRA_SHORTCUT_OPEN");
	}

	@Override
	public void finish() {
		handler.removeCallbacks(timeoutRunnable);
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		final String action = intent.getAction();
		if (!allowedActions.contains(action)) {
			finish();
			return;
		}

		handler.postDelayed(timeoutRunnable, 1000 * 30);

		final int status = AppPrefs.getRunningStatus(this);
		// Statuses 0 to 2, and any value other than 3 or 4, go to the splash screen; 3 goes to
		// login; only 4 continues.
		if (status == 0 || status == 1 || status == 2) {
			this.startActivity(new Intent(this, SplashActivity.class));
			finish();
			return;
		}
		if (status == 3) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
			return;
		}

		if (status != 4) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
			return;
		}

		Log.d("selectContact", "getAction = " + getIntent().getAction());
		Log.d("selectContact", "getData = " + getIntent().getData());

		if ("android.intent.action.VIEW".equals(action)) {
			try {
				// Reads the first row of the intent's data URI and takes its "data4" column as the
				// number; any exception just finishes.
				Cursor cursor = getContentResolver().query(intent.getData(), null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						phoneNumber = cursor.getString(cursor.getColumnIndex("data4"));
					}
					cursor.close();
				}
			} catch (Exception e) {
				finish();
				return;
			}
		} else if ("sg.bigo.xhalo.EXTRA_SHORTCUT_OPEN".equals(action)) {
			int uid = intent.getIntExtra("key_uid", 0);
			// A non-zero uid opens the contact detail; 0 falls back to the "key_phone" extra,
			// passed with -1 as the id argument.
			if (uid != 0) {
				ContactLauncher.openContactDetail(this, uid);
				Log.e("SelectContactActivity", "shortcut uid=" + uid);
			} else {
				String number = intent.getStringExtra("key_phone");
				Log.e("SelectContactActivity", "shortcut number=" + number);
				ContactLauncher.openContactByPhone(this, -1L, number, null);
			}
			finish();
			return;
		}

		// Ends here if no number was read.
		if (TextUtils.isEmpty(phoneNumber)) {
			finish();
			return;
		}

		if (YYGlobals.isBound() && LinkdHelper.isLinkdConnected()) {
			String phone = ContactPool.getInstance().normalizePhone(phoneNumber);
			// A null normalized number never counts as the user's own; calling one's own number
			// only shows a toast.
			boolean isOwn = phone != null && phone.equals(ContactPool.getInstance().getSelfPhone());
			if (isOwn) {
				Toast.makeText(getApplicationContext(), R.string.xhalo_tip_can_not_dial_self, Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			PhoneCallUtil.startFreeCall(this, 0, phoneNumber, phoneNumber, null, false, true);
			finish();
			return;
		} else if (!YYGlobals.isBound()) {
			showSelectView();
			connectAndWait();
		} else {
			showSelectView();
			requestLogin();
		}
	}

	private void showSelectView() {
		// requestWindowFeature must run before setContentView, so the two calls stay in this
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xhalo_activity_select_contact);
	}

	private void connectAndWait() {
		YYGlobals.addStateListener(this);

		YYGlobals.bindYYService(getApplicationContext());
	}

	private void requestLogin() {
		LinkdHelper.connectLinkd(this);
	}

	@Override
	public void onYYServiceBound(boolean linked) {
		// The listener is removed at once so this one-time bind result is handled only once; a
		// screen that is already finishing ignores it.
		YYGlobals.removeStateListener(this);
		if (isFinishing())
			return;

		if (linked) {
			if (LinkdHelper.isLinkdConnected()) {
				openRoomsTab(phoneNumber);
				finish();
			} else {
				this.requestLogin();
			}
			return;
		}

		Toast.makeText(this, R.string.xhalo_account_call_fail_linkd_disconnect, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onSuccess() throws RemoteException {
		// The login answer may come on a binder thread; the screen is changed on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				openRoomsTab(phoneNumber);
				finish();
			}
		});
	}

	@Override
	public void onFailure(int reason, String message, int svid, int svidLen) throws RemoteException {
		// Same UI-thread hop as onSuccess; on failure it shows a toast and closes.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				Toast.makeText(SelectContactActivity.this, R.string.xhalo_account_call_fail_linkd_disconnect, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Hands the number to the rooms tab under the "from_system_contact_phone_call" extra.
	 */
	private void openRoomsTab(final String phoneNumber) {
		Intent intent = new Intent(this, FragmentTabs.class);
		intent.putExtra("tab", "rooms");
		intent.putExtra("from_system_contact_phone_call", phoneNumber);
		startActivity(intent);
	}
}

package sg.bigo.xhalo.iheima.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.login.UserAgreementActivity;
import sg.bigo.xhalo.iheima.qrcode.QRCodeHelper;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.util.VersionChecker;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.AsyncTask;
import sg.bigo.drarimex.sdk.util.DebugFlags;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = AboutActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    private RelativeLayout markScoreLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout agreementLayout;
    private TextView currVersionView;
    TextView latestVersionView;
    ImageView latestVersionIcon;
    private ImageView qrShareView;
    private TextView copyrightView;
    private OptionDialog qrDialog;
    AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Created lazily by showUpdateCheckProgress and set back to null by hideCheckProcess;
     * DelayedTaskRunnable treats null as meaning no spinner is up.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Read from PackageInfo in onServiceBound; it stays 0 until the service is bound or if the
     * package lookup fails.
     */
    int versionCode = 0;
    private Context activityContext;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activityContext = this;
        setContentView(R.layout.xhalo_layout_settings_about);
        setupTopBar();

        markScoreLayout = (RelativeLayout) findViewById(R.id.rl_mark_score);
        markScoreLayout.setOnClickListener(this);
        if (canHandleIntent(this, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())))) {
            this.findViewById(R.id.rate_divider).setVisibility(View.VISIBLE);
            markScoreLayout.setVisibility(View.VISIBLE);
            markScoreLayout.setOnClickListener(this);
        }
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        updateLayout.setOnClickListener(this);
        agreementLayout = (RelativeLayout) findViewById(R.id.rl_agreement);
        agreementLayout.setOnClickListener(this);
        agreementLayout.setOnLongClickListener(new AgreementLongClickListener(this));
        currVersionView = (TextView) findViewById(R.id.tv_curr_version);
        latestVersionView = (TextView) findViewById(R.id.tv_latest_version);
        latestVersionIcon = (ImageView) findViewById(R.id.iv_latest_version);
        qrShareView = (ImageView) findViewById(R.id.iv_qrshare);
        currVersionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVersionTapped();
            }
        });
        currVersionView.setOnLongClickListener(new VersionLongClickListener(this));
        copyrightView = (TextView) findViewById(R.id.copyright_logo);
        copyrightView.setText(Html.fromHtml(getResources().getString(R.string.xhalo_setting_item_about_copycright)));
        this.prefs = this.getSharedPreferences("xhalo_User_Private_Invite_Url", MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * State for onVersionTapped: the time of the first tap in the current series (0 means no
     * series is running) and the number of taps counted in it.
     */
    long lastTapTime;
    int tapCount;

    // three taps within 1.5s of the first one offer to switch between debug and release mode
    final void onVersionTapped() {
        long now = System.currentTimeMillis();
        if (lastTapTime == 0) {
            lastTapTime = now;
            tapCount++;
        } else {
            // The delta is measured from the first tap, because lastTapTime is not updated on
            // later taps. Example: taps at 0, 600 and 1200 ms give tapCount 1, 2 and 3, and the
            // alert appears on the third. A tap 1600 ms after the first resets both fields and is
            // not counted itself, so the tap after it starts a new series.
            long delta = now - lastTapTime;
            if (delta > 1500) {
                lastTapTime = 0;
                tapCount = 0;
            } else {
                tapCount++;
                if (tapCount >= 3) {
                    // The text depends on DebugFlags.debugMode: it offers release mode while debug
                    // mode is on, and debug mode otherwise.
                    showAlert(
                            0,
                            DebugFlags.debugMode ? getString(R.string.xhalo_setting_nicemeet_for_switch_to_release_mode)
                                    : getString(R.string.xhalo_setting_nicemeet_for_switch_to_debug_mode), R.string.xhalo_ok,
                            R.string.xhalo_cancel, new ToggleModeConfirmListener(AboutActivity.this));
                }
            }
        }
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        topbar.refreshState();
        try {
            // A new QR task starts on every service binding; its result reaches the image view
            // through onPostExecute.
            QrCodeTask qrCodeTask = new QrCodeTask();
            qrCodeTask.execute(new String[0]);
            // If getPackageInfo throws NameNotFoundException, the version setup is skipped, but
            // refreshUi still runs after the catch.
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // The text is cleared first, so in a release build with debug mode off the version
            // view stays empty.
            currVersionView.setText("");
            versionCode = pkgInfo.versionCode;
            if (!DebugFlags.releaseBuild || DebugFlags.debugMode)
                currVersionView.setText("" + AppConfig.getVersionName(getApplicationContext()) + ")");
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        refreshUi();
    }

    final void refreshUi() {
        // Posting through runOnUiThread lets callers on any thread use this method.
        runOnUiThread(new RefreshUiRunnable(this));
    }

    /**
     * When run, it starts an update check only if no progress dialog exists.
     */
    private Runnable pendingTask = new DelayedTaskRunnable();

    /**
     * Each call makes a new VersionChecker, and the outcome arrives through VersionCheckCallback
     * rather than as a return value.
     */
    final void checkForUpdate() {
        VersionChecker up = new VersionChecker(AboutActivity.this);
        up.setListener(new VersionCheckCallback(this));
        up.check();
    }

    /** The spinner while the server is asked for the latest version. */
    final synchronized void showUpdateCheckProgress() {
        // The dialog is built once and then reused. It is shown only when it is not already
        // showing and the activity is not finishing, so repeated taps never stack spinners.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
        }
        if (!progressDialog.isShowing() && !isFinishedOrFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog, resets its progress and drops the reference, so the next
     * showUpdateCheckProgress builds a fresh dialog. It does nothing when no dialog exists. It is
     * synchronized on the activity, as showUpdateCheckProgress is.
     */
    public synchronized void hideCheckProcess() {
        Log.e(TAG, "hideCheckProcess");
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.setProgress(0);
            }
            progressDialog = null;
        }
    }

    /**
     * Adds an image button at the right of the top bar; clicking it opens the QR save dialog
     * through MoreOptionListener.
     */
    private void setupTopBar() {
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_setting_about);
        ImageButton btnMore = new ImageButton(this);
        btnMore.setBackgroundResource(R.drawable.xhalo_topbar_btn);
        btnMore.setImageResource(R.drawable.xhalo_btn_more_white);

        topbar.addRightView(btnMore, true);
        btnMore.setOnClickListener(new MoreOptionListener());
    }

    class MoreOptionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // If the service is unbound, the exception is only printed and the click has no
            // visible effect.
            try {
                showQrSaveDialog();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

    }

    class DelayedTaskRunnable implements Runnable {

        @Override
        public void run() {
            if (progressDialog == null) {
                checkForUpdate();
            }
        }

    }
    /**
     * Raw-typed AsyncTask from the sdk util package. doInBackground builds the bitmap,
     * onPostExecute shows it, and onCancelled recycles a bitmap that will never be shown so that
     * its memory is released.
     */
    private class QrCodeTask extends AsyncTask {


        @Override
        protected String getTag() {
            return "";
        }

        @Override
        protected Bitmap doInBackground(Object[] params) {
            return generateQrCode((String[])params);
        }

        @Override
        protected void onPostExecute(Object qrCode) {
            showQrBitmap((Bitmap) qrCode);
        }

        @Override
        protected void onCancelled(Object result) {
            recycleBitmap((Bitmap)result);
        }

        protected Bitmap generateQrCode(String... params) {
            String url = "";
            // Target size in pixels is 150 dp scaled by screen density, for example 150 * 2.0 =
            // 300 px at density 2.0. If the view is wider, its width is used instead. Before
            // layout the width is 0, so the 150 dp value stands.
            int density = (int) (150 * getResources().getDisplayMetrics().density);
            if (density < qrShareView.getWidth()) {
                density = qrShareView.getWidth();
            }
            Bitmap qrCode = QRCodeHelper.encodeQRCode(url, density, density);
            return qrCode;
        }

        protected void recycleBitmap(Bitmap qrCode) {
            if (qrCode != null) {
                qrCode.recycle();
            }
        }

        protected void showQrBitmap(Bitmap qrCode) {
            // A null bitmap, or an activity that is finishing, leaves the image view unchanged.
            if (qrCode != null && !isFinishedOrFinishing()) {
                qrShareView.setImageBitmap(qrCode);
            }

        }
    }

    /**
     * The dialog is built once with save and cancel buttons and reused on later clicks.
     */
    final void showQrSaveDialog() throws YYServiceUnboundException {
        if (qrDialog == null) {
            qrDialog = new OptionDialog(this);
            qrDialog.setPositiveText(getResources().getString(R.string.xhalo_contact_qrcode_save));
            qrDialog.setNegativeText(getResources().getString(R.string.xhalo_cancel));
            qrDialog.setOnButtonClickListener(new QrSaveOptionListener(this));
        }
        qrDialog.show();
    }

    /**
     * The file tag is "qrcode_" followed by a time stamp from TimeFormatUtils. Nothing happens
     * when the image view has no drawable yet, that is, before QrCodeTask has delivered a bitmap.
     * The drawable is read as a BitmapDrawable, which is what setImageBitmap installs.
     */
    final void saveQrCode() {
        String tag = "qrcode_" + TimeFormatUtils.currentFileStamp();
        if (qrShareView.getDrawable() != null) {
            String savedTo = ImageSaver.saveBitmap(this, ((BitmapDrawable) qrShareView.getDrawable()).getBitmap(), tag);
            // ImageSaver returns the saved location, or null on failure, and that value picks
            // which toast is shown.
            if (savedTo != null) {
                Toast.makeText(this, getResources().getString(R.string.xhalo_contact_save_qrcode_at) + savedTo, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.xhalo_contact_save_qrcode_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true when the PackageManager reports at least one activity matching the intent under
     * MATCH_DEFAULT_ONLY.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        boolean canHandle = false;
        canHandle = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        return canHandle;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_agreement) {
            Intent intent_agreement = new Intent(this, UserAgreementActivity.class);
            startActivity(intent_agreement);
        } else if (id == R.id.rl_update) {
            // The spinner goes up before the check starts, so it covers the whole wait for the
            // server.
            showUpdateCheckProgress();
            checkForUpdate();
        } else if (id == R.id.rl_mark_score) {
            try {
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Holds the selection while the dialog is open. It starts from DebugFlags.getCallTestMode(),
     * is updated on each item tap, and is confirmed through the button labelled OK, whose listener
     * is CallTestModeConfirmListener.
     */
    int callTestMode;

    final void showCallTestModeDialog() {
        callTestMode = DebugFlags.getCallTestMode();
        new AlertDialog.Builder(this).setTitle(R.string.xhalo_setting)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(R.array.xhalo_calltestmode, callTestMode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callTestMode = which;
                    }
                })
                .setNegativeButton(R.string.xhalo_ok, new CallTestModeConfirmListener(this)).show();
    }

}

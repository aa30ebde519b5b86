package sg.bigo.xhalo.iheima.qrcode;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.outlet.DialbackCalls;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.CallPopups;

/**
 * A scanned red packet code (extras Key_Red_Packet_Id and, for a third party's packet,
 * Key_Third_Party_User_Id): the packet is claimed once the service is up, and the answer is told
 * in the red packet dialog. After a claim the call balance is read again.
 */
public class QRCodeRedPacketActivity extends BaseActivity {
    static final String TAG = "QRCodeRedPacket";
    public static final String KEY_RED_PACKET_ID = "Key_Red_Packet_Id";
    public static final String KEY_THIRD_PARTY_USER_ID = "Key_Third_Party_User_Id";
    /** How long an answer is waited for. */
    static final long TIMEOUT_MS = 20000L;

    /** Where the result dialog is shown. */
    Context dialogContext;
    /** Set once the wait for an answer is over; a later answer is dropped. */
    volatile boolean delayElapsed;
    volatile boolean answered;
    private boolean requested;
    String redPacketId;
    String thirdPartyUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.xhalo_qr_red_packet_getting);
        setContentView(text);
        dialogContext = this;
        redPacketId = getIntent().getStringExtra(KEY_RED_PACKET_ID);
        thirdPartyUserId = getIntent().getStringExtra(KEY_THIRD_PARTY_USER_ID);
        // With no packet id the screen finishes. onYYCreate checks isFinishing, so no claim is
        // sent.
        if (TextUtils.isEmpty(redPacketId)) {
            Toast.makeText(this, R.string.xhalo_qr_red_packet_get_fail, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // requested keeps the claim to one send, even if onYYCreate runs again.
        if (requested || isFinishing()) {
            return;
        }
        requested = true;
        showProgress(R.string.xhalo_qr_red_packet_getting);
        uiHandler.postDelayed(new RedPacketFlagRunnable(this), TIMEOUT_MS);
        // Posted 50 ms after the runnable above on the same handler, so it runs after that one.
        // The time-out dialog shows only if no answer was accepted.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!answered && !isFinishing()) {
                    hideProgress();
                    CallPopups.showRedPacketDialog(dialogContext,
                            getString(R.string.xhalo_qr_red_packet_getting_time_out), false);
                }
            }
        }, TIMEOUT_MS + 50);
        try {
            // A null channel is sent as an empty byte array.
            byte[] channel = AppConfig.getChannel(this) == null ? new byte[0] : AppConfig.getChannel(this).getBytes();
            // The outlet's name is mangled; it sends the claim of the packet (packet id, app
            // channel, third party user id).
            DialbackCalls.uploadRecording(redPacketId, channel, thirdPartyUserId,
                    new RedPacketGetCallback(this, getApplicationContext()));
        } catch (YYServiceUnboundException e) {
            hideProgress();
            Toast.makeText(this, R.string.xhalo_qr_red_packet_get_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether an answer still counts: not after the wait ended or the screen closed. */
    final boolean acceptAnswer() {
        if (delayElapsed || isFinishing()) {
            return false;
        }
        answered = true;
        return true;
    }

    /** The packet was claimed: the call balance is read again so the new minutes show. */
    final void onRedPacketSuccess() {
        // A balance that cannot be read again is only logged; the claim result stands.
        try {
            DialbackCalls.requestFeeInfo(new RedPacketDialbackCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "balance not refreshed: service unbound");
        }
    }

    /** The balance was read again after a claim. */
    final void onBalanceLoaded() {
        LevelLogUtil.info(TAG, "balance refreshed after red packet " + redPacketId);
    }
}

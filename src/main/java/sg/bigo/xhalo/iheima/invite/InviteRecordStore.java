/*
 * Handles SMS invitations and the invite rewards they bring, through one process-wide instance.
 * inviteBySms hands phone numbers to SmsInviteManager. When the manager reports back, a reward
 * toast is shown, a stored invite time is reset to zero, and the contact-list listeners are
 * swapped. The listener passed when unregistering reads per-channel fees, stores them in
 * DialBackGainPrefs and forwards them to each InviteFeeListener in callbacks. The registered
 * listener stores the returned SMS phone list.
 */
package sg.bigo.xhalo.iheima.invite;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.CallPopups;
import sg.bigo.xhalo.iheima.prefs.DialBackGainPrefs;
import sg.bigo.drarimex.iheima.outlets.ContactListOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.sms.SmsInviteManager;
import sg.bigo.drarimex.sdk.module.smsinvite.DefaultInviteListener;

public class InviteRecordStore {

    Context context;
    /**
     * Receivers of fee updates. Being a HashSet, it notifies each listener once and in no fixed
     * order.
     */
    private HashSet<InviteFeeListener> callbacks = new HashSet<InviteFeeListener>();
    private static final String TAG = InviteRecordStore.class.getSimpleName();

    private static InviteRecordStore instance;

    private InviteRecordStore(Context cxt) {
        this.context = cxt;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context from the
     * first call is kept for the life of the process, and later contexts are ignored.
     */
    public synchronized static InviteRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new InviteRecordStore(context);
        }
        return instance;
    }

    /**
     * Receives one fee per invite channel, as reported by the contact-list service.
     */
    public static interface InviteFeeListener {
        public void onSmsFee(int fee);

        public void onQqFee(int fee);

        public void onWeixinFee(int fee);
    }

    private void dispatchSmsFee(int fee) {
        Log.d(TAG, "dipatchInviteAddedFeeChangeCallback  fee = " + fee);
        for (InviteFeeListener callback : callbacks) {
            callback.onSmsFee(fee);
        }
    }

    final void dispatchQqFee(int fee) {
        Log.d(TAG, "dipatchInviteAddedFeeChangeCallback  fee = " + fee);
        for (InviteFeeListener callback : callbacks) {
            callback.onQqFee(fee);
        }
    }

    final void dispatchWeixinFee(int fee) {
        Log.d(TAG, "dipatchInviteAddedFeeChangeCallback  fee = " + fee);
        for (InviteFeeListener callback : callbacks) {
            callback.onWeixinFee(fee);
        }
    }

    /**
     * The result callback shows the toast with the reported fee whatever the code is. It resets
     * the invite time to 0 with a synchronous commit before the listeners are swapped.
     */
    public void inviteBySms(List<String> smsPhones) {
        SmsInviteManager.getInstance(context).requestInvite(smsPhones,
                new SmsInviteManager.InviteResultListener() {

                    @Override
                    public void onResult(int code, int fee) {
                        CallPopups.showSuggestToast(
                                null,
                                context,
                                R.drawable.xhalo_invite_sms_add_fee,
                                fee,
                                context.getString(R.string.xhalo_invite_success_add_fee_tip_notice));
                        SharedPreferences inviteSp = context.getSharedPreferences(
                                "xhalo_SP_IVITE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor inviteEditor = inviteSp.edit();
                        inviteEditor.putLong("INVITE_TIME", 0L);
                        inviteEditor.commit();
                        // If the service is not bound, the exception is printed and the remaining
                        // step is skipped; a throw from unregister means register never runs.
                        try {
                            unregisterUidsListener();
                            registerPhonesListener();
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    final void unregisterUidsListener() throws YYServiceUnboundException {
        ContactListOutlet.unregisterListener(new DefaultInviteListener() {

            @Override
            public void onResult(int resCode) throws RemoteException {
            }

            @Override
            public void onUidsResult(int resCode, String[] types, int[] fees)
                    throws RemoteException {
                // Nothing is stored unless both arrays are present and non-empty.
                if ((context == null) || (types == null) || (types.length <= 0) || (fees == null)
                        || (fees.length <= 0)) {
                    return;
                }
                // types and fees are parallel: idx pairs each type with the fee at the same
                // position, and the idx < fees.length test keeps a shorter fees array from being
                // read past its end. For types {qq, sms, weixin} with fees {5, 10, 20}, qq stores
                // 5, sms stores 10 and returns, and weixin is never read.
                int idx = 0;
                for (String type : types) {
                    // An sms fee ends the scan; qq and weixin entries are all applied
                    if ((TextUtils.equals(type, "sms")) && (idx < fees.length)) {
                        int fee = fees[idx];
                        DialBackGainPrefs.setAddFeeBySmsInvite(context, fee);
                        dispatchSmsFee(fee);
                        return;
                    }
                    if ((TextUtils.equals(type, "qq")) && (idx < fees.length)) {
                        int fee = fees[idx];
                        DialBackGainPrefs.setAddFeeByQqInvite(context, fee);
                        dispatchQqFee(fee);
                    } else if ((TextUtils.equals(type, "weixin")) && (idx < fees.length)) {
                        int fee = fees[idx];
                        DialBackGainPrefs.setAddFeeByWechatInvite(context, fee);
                        dispatchWeixinFee(fee);
                    }
                    idx++;
                }
            }
        });
    }

    final void registerPhonesListener() throws YYServiceUnboundException {
        ContactListOutlet.registerListener(new DefaultInviteListener() {

            @Override
            public void onResult(int resCode) throws RemoteException {
            }

            @Override
            public void onPhonesResult(int resCode, String[] smsPhones) throws RemoteException {
                // Stores the phone list as given, with no check on resCode.
                DialBackGainPrefs.setSmsInvitePhones(context, smsPhones);
            }
        });
    }
}

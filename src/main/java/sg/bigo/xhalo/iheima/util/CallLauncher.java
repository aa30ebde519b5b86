/*
 * Decides whether a free peer-to-peer call may start and, if so, opens P2pCallActivity with a
 * filled P2pCallParams. startFreeCall runs its checks in a fixed order: self call, call monitors
 * not idle, connectivity, engine state, group call, login host flag, then missing target. It stops
 * at the first check that fails and posts a negative status through PhoneCallUtil.postCallStatus;
 * only a started activity posts 0. isSimReady stands alone, and isSelfCall is also startFreeCall's
 * first check.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;

import sg.bigo.xhalo.iheima.toast.ToastCallback;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallParams;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.DeviceUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.TelephonyInfo;
import drarimex.com.miui.voip.MiuiVoipManager;

public class CallLauncher {
    /**
     * Any Build.MODEL in this set makes isSimReady return true whatever the SIM states report. The
     * static block fills the set when the class loads.
     */
    public final static HashSet<String> simNotReadyModels = new HashSet<String>();
    static {
        simNotReadyModels.add("ZTE N900D");
    }

    /**
     * When hasDualSim() is false, the two slot tests are skipped and only the default state
     * counts. On a dual-SIM device, a present card in slot 2 makes the result true even if the
     * default state is absent.
     */
    public static boolean isSimReady(Context context) {
        TelephonyInfo telephony = TelephonyInfo.create(context);
        if (!DebugFlags.IS_RELEASE) {
            Log.i("mark", "TelCallback checkSimState:" + telephony);
        }
        // Not ready only when every reported SIM slot is absent or -1 and the model is not listed
        if ((telephony.getDefaultSimState() == TelephonyManager.SIM_STATE_ABSENT || telephony.getDefaultSimState() == -1)
                && (!telephony.hasDualSim() || telephony.getSim1State() == TelephonyManager.SIM_STATE_ABSENT || telephony.getSim1State() == -1)
                && (!telephony.hasDualSim() || telephony.getSim2State() == TelephonyManager.SIM_STATE_ABSENT || telephony.getSim2State() == -1)
                && !simNotReadyModels.contains(Build.MODEL)) {
            Log.w("mark", "TelCallback sim not ready:" + telephony + " Build.MODEL=" + Build.MODEL);
            return false;
        }
        return true;
    }

    /**
     * Matches first by phone, comparing the ContactPool-normalized number with the stored self
     * phone, then by uid. A uid of 0 skips the uid test, and an unbound service is logged and
     * counts as not self.
     */
    public static boolean isSelfCall(int uid, String phone) {
        String normalizedPhone = ContactPool.getInstance().normalizePhone(phone);
        if (normalizedPhone != null && normalizedPhone.equals(ContactPool.getInstance().getSelfPhone())) {
            return true;
        }

        if (uid != 0) {
            try{
                int selfUid = ConfigServiceProxy.getRegionCode();
                if (uid == selfUid) {
                    return true;
                }
            } catch (YYServiceUnboundException e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true only after P2pCallActivity has started. Every false return has already posted
     * its status code to callback, with phone passed as given rather than normalized.
     */
    public static boolean startFreeCall(Context context, int uid, String phone, int callSource, ToastCallback callback){
        LevelLogUtil.info("P2pCallActivity", "start freeCall.");
        String phone1 = PhoneNumUtil.normalizePhone(phone);
        // Falls back to the raw input when normalization gives an empty result, so an unparsed
        // number still reaches the self-call test and later formatting.
        String phone2 = (TextUtils.isEmpty(phone1)) ? phone : phone1;
        if (isSelfCall(uid, phone2)){
            PhoneCallUtil.postCallStatus(callback, phone, -11, null);
            return false;
        }

        CallStateMonitor callStateMonitor = CallStateMonitor.getInstance();
        // If either monitor reports that it is not idle, the method posts -3.
        if (!callStateMonitor.isIdle() || !MiuiVoipManager.getInstance().isIdle()){
            PhoneCallUtil.postCallStatus(callback, phone, -3, null);
            return false;
        }

        if(!NetworkUtil.isNetworkAvailable(context) || !LinkdHelper.isLinkdConnected()){
            // When the service is bound and the network is up but the link is down, a reconnect
            // starts before the -2 failure, so a later attempt can succeed once it connects.
            if(YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(context)) {
                LinkdHelper.connectLinkd((DisconnectCallback) null);
            }
            PhoneCallUtil.postCallStatus(callback, phone, -2, null);
            return false;
        }

        P2pCallManager callManager =
                   P2pCallManager.getInstance(context.getApplicationContext());
        // A true result from isEngineReady posts -4 and stops here; LoginConfig.isHostReady below
        // does the same with the same code.
        if (callManager.isEngineReady()) {
            PhoneCallUtil.postCallStatus(callback, phone, -4, null);
            return false;
        }
        
        GroupCallManager groupCallManager =
                          GroupCallManager.getInstance(context.getApplicationContext());
        if (groupCallManager.isGroupCallAlive()) {
            PhoneCallUtil.postCallStatus(callback, phone, -5, null);
            return false;
        }

        if (LoginConfig.getInstance().isHostReady()) {
            PhoneCallUtil.postCallStatus(callback, phone, -4, null);
            return false;
        }

        int toUid = uid;
        if(uid == 0|| uid == -1) {//如果是-1， 我们就判断成 没有uid
            toUid=0;
        }

        // With a known uid but no phone, the stored contact phone fills in. If the contact has
        // none, phone2 stays empty and the call can still go ahead on the uid alone.
        if (toUid != 0 && TextUtils.isEmpty(phone2)) {
            ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(context , toUid);
            if (contactInfo != null && !TextUtils.isEmpty(contactInfo.phone)) {
                phone2 = contactInfo.phone;
            }
        }

        // 把phone号码转换下
        String normalizedPhone = PhoneNumUtil.formatPhone(context.getApplicationContext(), phone2);
        // Fails with -12 only when neither a uid nor a formatted number is left, e.g. uid -1 with
        // phone "".
        if (toUid == 0 && TextUtils.isEmpty(normalizedPhone)) {
            LevelLogUtil.error( "P2pCallActivity", "freeCall failed toUid == 0 && TextUtils.isEmpty(toNumber).");
            PhoneCallUtil.postCallStatus(callback, phone, -12, null);
            return false;
        }

        // calleeUid is toUid when it is nonzero, otherwise whatever
        // ContactPool.getRankByFormatPhone returns for the formatted number.
        int rank = toUid;
        if (rank == 0) {
            rank = ContactPool.getInstance().getRankByFormatPhone(normalizedPhone);
        }
        P2pCallParams p2pCallParams = new P2pCallParams();
        p2pCallParams.callMode = 1;
        p2pCallParams.calleeUid = rank;
        // If the service is unbound, callerUid and callerPhone keep P2pCallParams' defaults and
        // the call still starts.
        try {
            p2pCallParams.callerUid = ConfigServiceProxy.getRegionCode();
            p2pCallParams.callerPhone = ConfigServiceProxy.getPhoneNumber();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        p2pCallParams.calleePhone = normalizedPhone;
        // Looked up with uid as passed in. When that contact has a phone, it replaces the
        // formatted number as calleePhone.
        ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfoByUid(context, uid);
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.phone)){
            p2pCallParams.calleePhone = contactInfo.phone;
        }

        p2pCallParams.configs.deviceInfo = DeviceUtil.getDeviceInfo(context);

        Intent intent = new Intent(context, P2pCallActivity.class);
        // The chat id comes from the uid argument as passed in, converted by
        // ChatUtils.toUnsignedLong.
        intent.putExtra("extra_chat_id", ChatUtils.toUnsignedLong(uid));
        intent.putExtra("extra_direction", 1);
        intent.putExtra("extra_calltype", 1);
        intent.putExtra("extra_remote_platform", 0);
        intent.putExtra("extra_call_params", p2pCallParams);

        context.startActivity(intent);
        // Status 0 is posted only after startActivity has been called.
        PhoneCallUtil.postCallStatus(callback, phone, 0, null);
        return true;
    }

}

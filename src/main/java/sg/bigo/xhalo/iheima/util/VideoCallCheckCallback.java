/*
 * Continuation for PhoneCallUtil.videoCallFriend after the restriction query. It runs a chain of
 * guards: forbidden, listed account, a system or VoIP call in progress, network and link
 * connection, an active p2p engine or group call, and host media. Each failed guard ends with a
 * toast or alert. Only when every guard passes does it fill a P2pCallParams and start
 * P2pCallActivity for the chat id.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallParams;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.drarimex.iheima.CallStateMonitor;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.DeviceInfoUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

final class VideoCallCheckCallback implements PhoneCallUtil.CheckCallback {
    final Activity activity;
    final int chatId;

    VideoCallCheckCallback(Activity activity, int chatId) {
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    public void onCheckResult(boolean forbidden) {
        if (forbidden) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showSingleButtonAlert(0, R.string.xhalo_frozen_call_log_forbidden, R.string.xhalo_tips_gotit, true, null);
            }
            return;
        }
        // Chat ids in ContactInfoUtils.getType1Uids get the official-invalid toast and no call.
        if (ContactInfoUtils.getType1Uids(activity).contains(chatId)) {
            Toast.makeText(activity, R.string.xhalo_chat_p2p_call_official_invaild, Toast.LENGTH_SHORT).show();
            return;
        }

        // Both call-state monitors must be idle; otherwise the system-calling toast at the end is
        // shown.
        if (CallStateMonitor.getInstance().isIdle() && drarimex.com.miui.voip.MiuiVoipManager.getInstance().isIdle()) {
            // A new call needs both an available network and a connected link.
            if (NetworkUtil.isNetworkAvailable(activity) && LinkdHelper.isLinkdConnected()) {
                // A ready p2p engine counts as a call in progress and blocks a new one, and so
                // does a live group call.
                if (P2pCallManager.getInstance(activity.getApplicationContext()).isEngineReady()) {
                    Toast.makeText(activity, R.string.xhalo_chat_calling_notice, Toast.LENGTH_SHORT).show();
                    return;

                } else if (GroupCallManager.getInstance(activity.getApplicationContext()).isGroupCallAlive()) {
                    Toast.makeText(activity, R.string.xhalo_chat_group_calling_notice, Toast.LENGTH_SHORT).show();
                    return;

                } else {
                    // When the host is ready, the host-media-running toast is shown and the call
                    // is blocked.
                    if (LoginConfig.getInstance().isHostReady()) {
                        Toast.makeText(activity, R.string.xhalo_chat_host_media_running, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Any exception while building the params or starting the activity is printed,
                    // and the call silently does not start.
                    try {
                        P2pCallParams params = new P2pCallParams();
                        params.callMode = 1;
                        params.calleeUid = chatId;
                        // If the config service is unbound, callerUid and callerPhone keep their
                        // P2pCallParams defaults and the call still proceeds.
                        try {
                            int sr = ConfigServiceProxy.getRegionCode();
                            params.callerUid = sr;
                            params.callerPhone = ConfigServiceProxy.getPhoneNumber();

                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                        }
                        // The callee phone is filled in only when the contact record has a
                        // non-empty phone.
                        ContactInfoStruct info = ContactInfoUtils.getContactInfoByUid(activity, chatId);
                        if (info != null && !TextUtils.isEmpty(info.phone)) {
                            params.calleePhone = info.phone;
                        }
                        params.configs.deviceInfo = DeviceInfoUtil.getDeviceInfo(activity);
                        Intent intent = new Intent(activity, P2pCallActivity.class);
                        // The extras hold the chat id converted by ChatUtils.toUnsignedLong, fixed
                        // direction 1, call type 2, remote platform 0, and the params object.
                        intent.putExtra("extra_chat_id", ChatUtils.toUnsignedLong(chatId));
                        intent.putExtra("extra_direction", 1);
                        intent.putExtra("extra_calltype", 2);
                        intent.putExtra("extra_remote_platform", 0);
                        intent.putExtra("extra_call_params", params);
                        activity.startActivity(intent);

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            } else {
                // After the no-network toast, a link reconnect is started only when the service is
                // bound and the network is actually available. In that case only the link was
                // down, so a later attempt may pass this guard.
                Toast.makeText(activity, R.string.xhalo_chat_no_network, Toast.LENGTH_SHORT).show();
                if (YYGlobals.isBound()) {
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        LinkdHelper.connectLinkd((DisconnectCallback) null);
                    }
                }
            }

        } else {
            // Reached when either call-state monitor reports that it is not idle.
            Toast.makeText(activity, R.string.xhalo_chat_syscalling_notice, Toast.LENGTH_SHORT).show();
        }
    }
}

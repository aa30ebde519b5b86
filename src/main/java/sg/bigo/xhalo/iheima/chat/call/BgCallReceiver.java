/*
 * Turns a background call broadcast into UI: a nonzero chatroom_id means a group room invite, and
 * anything else means a one-to-one call. Room invites are either recorded silently or open the
 * invite screen, while one-to-one calls are ignored, hung up or open the call screen. When the
 * vibrate flag is on and no login is in progress, the broadcast only triggers an SDK state reset.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteActivity;
import sg.bigo.xhalo.iheima.login2.AppSession;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.xhalo.iheima.util.HarassShieldUtils;
import sg.bigo.drarimex.XhaloFeatureFlags;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.AppLog;

public class BgCallReceiver extends BroadcastReceiver
{
	private static String CALL_ID_KEY="call_id";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null) {
			Log.e("mark", "BgCallReceiver intent==null");
			return;
		}
		
		Bundle bundle = intent.getExtras();
	
		if (bundle == null) {
			Log.e("mark", "BgCallReceiver Bundle==null");
			return;
		}
		
		// This case returns before any call extra is read: the service is started with the reset
		// action and no call screen opens.
		if (XhaloFeatureFlags.vibrateEnabled && !AppSession.getInstance().isLoginInProgress()) {
	        AppLog.v("mark", "YuanYuan has not been launched, reset state");
	        	
	        if (XhaloFeatureFlags.vibrateEnabled) {
	        	Intent i = new Intent(context, YYService.class);
	        	i.setAction("sg.bigo.xhalo.weihui.service.ACTION_RESET_XHALO_SDK_STATE");
	        	context.startService(i);
	        }
	        	
	        return;
		}
		
		// Missing keys read as 0, so a bundle without chatroom_id falls through to the one-to-one
		// branch.
		int callId = bundle.getInt(CALL_ID_KEY);
		long roomId = bundle.getLong("chatroom_id");
		int inviter = bundle.getInt("chatroom_inviter_uid");
		int createTime = bundle.getInt("chatroom_invite_timestamp");

		Intent newIntent = null;
		if (roomId != 0) {
			// 检查是否屏蔽, 如果是静默记录直到拉起
			if (HarassShieldUtils.isRoomShielded(context, roomId)
					|| HarassShieldUtils.isInviterShielded(context, inviter)) {
				// means ignored
				GroupCallManager callManager = GroupCallManager.getInstance(context.getApplicationContext());
				callManager.recordRoomHistory(roomId, inviter, createTime);
				return;
			}

			// 静默方式通知邀请记录
			if (LoginConfig.getInstance().isHostReady()) {
				GroupCallManager callManager = GroupCallManager.getInstance(context.getApplicationContext());
				callManager.recordRoomHistory(roomId, inviter, createTime);
				return;
			}

			
			newIntent = new Intent(context, ChatRoomIncomingInviteActivity.class);
			Bundle newBundle = new Bundle();
			newBundle.putInt("extra_room_inviter", inviter);
			newBundle.putLong("extra_room_roomid", roomId);
			newBundle.putInt("extra_room_invite_time", createTime);
			newIntent.putExtras(newBundle);
		} else {
			P2pCallManager callManager = P2pCallManager.getInstance(context.getApplicationContext());
			// When the engine is ready, the broadcast is dropped with only a log line.
			if (callManager.isEngineReady()) {
				Log.e("mark", "BgCallReceiver intent return callId:" + callId);
				return;
			} else {
				// If the engine is not ready but the host is, the call is hung up through
				// hangupBusy and no screen opens.
				if (LoginConfig.getInstance().isHostReady()) {
					Log.e("mark", "BgCallReceiver intent return 4 weihui busy callId:" + callId);
					P2pCallManager.getInstance(context.getApplicationContext()).hangupBusy(callId);
					return;
				}

				newIntent = new Intent(context, P2pCallActivity.class);
				newIntent.putExtra("extra_callid", callId);
				newIntent.putExtra("extra_from_bgreceiver", true);
			}
		}

		// Every branch that leaves newIntent null has already returned, so it is set here;
		// NEW_TASK is needed because a receiver context has no activity task to start into.
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 当intent指定的ACTIVITY已存在,就要销毁所有在其之上的ACTIVITY
		newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		Log.i("mark", "BgCallReceiver starting " + newIntent);
		context.startActivity(newIntent);
	}
}

package sg.bigo.xhalo.iheima.chatroom.events;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.redpacket.view.RedPacketDetailActivity;
import sg.bigo.drarimex.sdk.service.ResultWithResInfoListener;

/**
 * Reports the result of a red-packet snatch request for one danmaku, opening the packet detail
 * page on success and showing a toast on known failures.
 */
class RedPacketSnatchCallback implements ResultWithResInfoListener {
    final DanmakuManager chatRoom;
    final BaseDanmaku danmaku;

    RedPacketSnatchCallback(DanmakuManager danmakuManager, BaseDanmaku xVar) {
        this.chatRoom = danmakuManager;
        this.danmaku = xVar;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // Both the context reference and the view must exist; otherwise success is silently
        // ignored and no detail page opens.
        if (this.chatRoom.contextRef != null && this.chatRoom.danmakuView != null) {
            // The snatched packet's danmaku is passed to removeDanmaku before the detail page opens, whether
            // or not the context is still alive.
            this.chatRoom.danmakuView.removeDanmaku(this.danmaku);
            Context context = this.chatRoom.contextRef.get();
            if (context != null) {
                Intent intent = new Intent(context, RedPacketDetailActivity.class);
                intent.putExtra("key_current_room_id", this.chatRoom.getRoomId());
                // The packet id comes from the danmaku's tag field, which the loader sets from the
                // notification's packet_id.
                intent.putExtra("key_current_packet_id", this.danmaku.tag);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(int errCode, String msg) throws RemoteException {
        // Stays 0 for any code other than 500, 501, 503 and 504, and then no toast is shown.
        int resId = 0;
        switch (errCode) {
            case 500:
                resId = R.string.xhalo_red_packet_snatch_fail_by_server_error;
                break;
            case 501:
                resId = R.string.xhalo_red_packet_snatch_fail_by_params_error;
                break;
            // For 503 and 504 the danmaku is also passed to removeDanmaku; the toast still shows when the view
            // is gone.
            case 503:
                resId = R.string.xhalo_red_packet_snatch_fail_by_repeat;
                if (this.chatRoom.danmakuView != null) {
                    this.chatRoom.danmakuView.removeDanmaku(this.danmaku);
                    break;
                }
                break;
            case 504:
                resId = R.string.xhalo_red_packet_snatch_fail_by_not_exit;
                if (this.chatRoom.danmakuView != null) {
                    this.chatRoom.danmakuView.removeDanmaku(this.danmaku);
                    break;
                }
                break;
        }
        if (resId != 0) {
            Toast.makeText(AppContext.getContext(), AppContext.getContext().getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public IBinder asBinder() {
        // Returns null, so this listener is used only as a local callback and has no binder.
        return null;
    }
}

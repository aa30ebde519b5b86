package sg.bigo.xhalo.iheima.redpacket.view;

import android.app.Activity;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GenerateRedPacketListener;

/**
 * Result of sending a red packet: a sent packet closes the screen, a refused one shows why.
 */
class SendPacketCallback extends GenerateRedPacketListener.Stub {
    final CreateRedPacketFragment fragment;

    SendPacketCallback(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRedPacketGenerated(String packetId) throws RemoteException {
        // This is logged before the screen check, so a send that finishes after the screen has
        // gone still shows in the log.
        LevelLogUtil.info(CreateRedPacketFragment.TAG, "red packet sent: " + packetId);
        // Past this point only screen work remains, and it is skipped when the fragment is gone.
        if (fragment.isFinishedOrDetached()) {
            return;
        }
        fragment.hideProgress();
        Activity activity = fragment.getActivity();
        Toast.makeText(activity, "红包已发出", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onGenerateError(int returnCode, String errMsg) throws RemoteException {
        LevelLogUtil.warn(CreateRedPacketFragment.TAG, "red packet failed: " + returnCode + " " + errMsg);
        if (fragment.isFinishedOrDetached()) {
            return;
        }
        fragment.hideProgress();
        // An empty server message falls back to the fixed failure text.
        String text = TextUtils.isEmpty(errMsg) ? "发送红包失败" : errMsg;
        // LENGTH_LONG gives the server's reason time to be read.
        Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_LONG).show();
    }
}

package sg.bigo.xhalo.iheima.redpacket.view;

import android.os.RemoteException;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.redpacketcallback.GetRedPacketInfoListener;
import sg.bigo.drarimex.sdk.protocol.redpacket.UserRedPacketInfo;
import sg.bigo.xhalo.R;

/**
 * Details of one red packet: its total, count, kind, sender and who took how much. The amount
 * arrives in diamonds and is kept in hundredths, as the screen shows it.
 */
class PacketDetailCallback extends GetRedPacketInfoListener.Stub {
    final RedPacketDetailActivity activity;

    PacketDetailCallback(RedPacketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPacketInfoResult(int returnCode, double amount, String pictureUrl, int receiveCount,
            String senderName, int remainCount, int redPacketType, List<UserRedPacketInfo> list)
            throws RemoteException {
        // A result that arrives after the screen has closed is dropped, so no field or view of a
        // finished activity is touched.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        // A null list becomes an empty one, so the adapter and refreshViews never get null.
        activity.takers = list != null ? list : new ArrayList<UserRedPacketInfo>();
        // Diamonds become hundredths, rounded rather than truncated: 12.34 gives 1234, and 0.29
        // (0.29 * 100 is 28.999...) gives 29, not 28.
        activity.totalAmount = (int) Math.round(amount * 100);
        // Total is taken plus left. For example, 3 taken and 2 left gives 5.
        activity.totalCount = receiveCount + remainCount;
        activity.packetKind = redPacketType;
        // A sender already set is kept. The name and picture in this answer only fill in when none
        // is known.
        if (activity.sender == null) {
            ContactInfoStruct sender = new ContactInfoStruct();
            sender.name = senderName;
            sender.headIconUrl = pictureUrl;
            activity.sender = sender;
        }
        activity.adapter.setTakers(activity.takers);
        activity.refreshViews();
    }

    @Override
    public void onRedPacketInfoError(int returnCode, String packetId) throws RemoteException {
        LevelLogUtil.warn(RedPacketDetailActivity.TAG, "red packet detail failed: " + returnCode + " " + packetId);
        if (!activity.isFinishedOrFinishing()) {
            Toast.makeText(activity, R.string.xhalo_red_packet_snatch_fail_by_server_error, Toast.LENGTH_SHORT).show();
        }
    }
}

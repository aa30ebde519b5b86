/*
 * Runnable posted by OfflineMsgManager.scheduleBatchQuery on its handler. Each run sends one 1460
 * packet carrying an UnsupportedPayload through the manager's sender connection and logs the
 * request.
 */
package sg.bigo.drarimex.sdk.offline;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.container.UnsupportedPayload;

class OfflineMsgRequestTask implements Runnable {
    final OfflineMsgManager owner;

    OfflineMsgRequestTask(OfflineMsgManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UnsupportedPayload req = new UnsupportedPayload();
        owner.sender.send(ProtoUtil.marshall(1460, req));
        LevelLogUtil.verbose("xhalo-offline","request offline msg");
    }
}

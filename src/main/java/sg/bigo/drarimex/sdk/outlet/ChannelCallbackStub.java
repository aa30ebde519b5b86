package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.redpacketcallback.RedPacketEventListener;

/**
 * Relays the red packet events of a room to the listener on the main thread.
 */
final class ChannelCallbackStub extends RedPacketEventListener.Stub {
    /**
     * Called only from runnables on the main handler, never from the binder thread.
     */
    final RedPacketEventListener owner;

    ChannelCallbackStub(RedPacketEventListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRedPacketDetail(final int type, final long id, final int operateCode, final int maxCntInRoom,
                                  final String msgIm, final String content) {
        // Posting frees the binder thread at once. Events then run on the main thread in the order
        // they arrived.
        OutletCalls.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    owner.onRedPacketDetail(type, id, operateCode, maxCntInRoom, msgIm, content);
                } catch (RemoteException e) {
                    // The binder call has already returned, so a failure here can only be logged.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRedPacketEvent(final int type, final int operateCode, final long id, final String msgIm,
                                 final int loginUid, final int roomId) {
        OutletCalls.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    owner.onRedPacketEvent(type, operateCode, id, msgIm, loginUid, roomId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRedPacketStatus(final int type, final long id, final String msgIm, final int loginUid,
                                  final int getType, final int status) {
        OutletCalls.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    owner.onRedPacketStatus(type, id, msgIm, loginUid, getType, status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

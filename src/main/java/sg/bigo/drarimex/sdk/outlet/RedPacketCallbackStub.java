/*
 * Wraps a GenerateRedPacketListener so a generated id or a generation error is posted to
 * OutletCalls.mainHandler and delivered by StringCallbackRunnable or IntStrCallbackRunnable on the
 * main thread.
 */
package sg.bigo.drarimex.sdk.outlet;

import sg.bigo.drarimex.sdk.module.redpacketcallback.GenerateRedPacketListener;

final class RedPacketCallbackStub extends GenerateRedPacketListener.Stub {
    final GenerateRedPacketListener owner;

    RedPacketCallbackStub(GenerateRedPacketListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRedPacketGenerated(String id) {
        OutletCalls.mainHandler.post(new StringCallbackRunnable(this, id));
    }

    @Override
    public void onGenerateError(int code, String message) {
        OutletCalls.mainHandler.post(new IntStrCallbackRunnable(this, code, message));
    }
}

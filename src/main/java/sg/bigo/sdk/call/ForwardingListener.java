/*
 * Relays a channel manager's invalid-response event to the service's IP call manager as an
 * outgoing-offline notice for that uid and sequence.
 */
package sg.bigo.sdk.call;

import sg.bigo.sdk.call.channel.CallChannelManager;

class ForwardingListener implements CallChannelManager.InvalidResponseListener {
    final CallServiceImpl manager;

    ForwardingListener(CallServiceImpl manager) {
        this.manager = manager;
    }

    @Override public void onInvalidResponse(int recvUid, int respSeq) {
        manager.ipCallService.onOutgoingOffline(recvUid, respSeq);
    }
}

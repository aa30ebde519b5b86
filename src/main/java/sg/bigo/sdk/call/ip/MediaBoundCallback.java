/*
 * Called when the media service binding is ready: on a first bind it turns on the media engine's
 * auxiliary audio, then lets CallMediaHelper apply the setup hooks to the engine, and finally
 * reports the media state as ready, in that order.
 */
package sg.bigo.sdk.call.ip;

import com.lorlator.mobile.mediasdk.YYMediaApi;

import sg.bigo.svcapi.log.SvcLog;

class MediaBoundCallback implements YYMediaApi.ServiceListener {

    final CallMediaManager owner;
    final boolean rebind;
    final IpCallController.IpCallHooks setupCallback;
    final IpCallController.MediaStateListener readyCallback;

    MediaBoundCallback(CallMediaManager owner, boolean rebind,
            IpCallController.IpCallHooks setupCallback, IpCallController.MediaStateListener readyCallback) {
        this.owner = owner;
        this.rebind = rebind;
        this.setupCallback = setupCallback;
        this.readyCallback = readyCallback;
    }

    @Override
    public void onServiceReady() {
        SvcLog.warn("sdk-call", "bindMedia onMediaServiceBound");
        // On a rebind the auxiliary audio setting is left as it was.
        if (!rebind) {
            owner.mediaEngine.enableAudioAux(true);
        }
        CallMediaHelper.handleEvent(owner.mediaEngine, setupCallback);
        readyCallback.onMediaStateChanged(true);
    }
}

package sg.bigo.drarimex.sdk.module.videocommunity;

/**
 * A request of the video community waiting for its answer: the listener the answer goes to.
 */
class PendingRequest {
    /**
     * Typed as Object so requests of different kinds can each hold their own listener type.
     * Readers must cast it back.
     */
    Object callback;
}

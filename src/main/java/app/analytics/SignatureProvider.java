package app.analytics;

/**
 * Gives the signature a built event carries.
 */
interface SignatureProvider {
    /**
     * EventTracker's value depends only on its ids and key, so all of its events carry the same
     * signature.
     */
    String getSignature();
}

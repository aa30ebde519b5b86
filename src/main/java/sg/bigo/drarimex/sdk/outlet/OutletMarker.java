package sg.bigo.drarimex.sdk.outlet;

/**
 * Marks the media manager a group call holds on to while it runs; the call drops it when it ends.
 */
public interface OutletMarker {
}

// Stand-in for the AMap search SDK (com.amap.api.services), whose search service cannot be reached here: every search ends with an error and no result.
package com.amap.api.services.geocoder;

/**
 * The answer to a search of an address's point.
 */
public class GeocodeResult {
}

package com.garvato.core.truelove;

/**
 * The true-love core under the name the profile screen uses.
 */
public interface TrueloveCore extends TrueLoveCore {
}

package com.garvato.core.truelove.util;

/**
 * The true-love helper under the name the gift pages import.
 */
public class TrueloveHelper extends com.garvato.core.truelove.helper.TrueloveHelper {
    /**
     * Private constructor, so only the inherited static members are reached through this name.
     */
    private TrueloveHelper() {
    }
}

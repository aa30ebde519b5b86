package com.yy.iheima.widget;

/**
 * Links a part of a text view's text ({@link LinkTextHelper}), under the name the sign-up screen
 * uses.
 */
public final class TextLinkHelper extends LinkTextHelper {

    /**
     * The constructor is private, so this class is never instantiated.
     */
    private TextLinkHelper() {
    }
}

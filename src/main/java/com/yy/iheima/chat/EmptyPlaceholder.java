/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.yy.iheima.chat;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}

/*
 * Declares an empty package-private class with no members.
 */
package com.yy.iheima.outlets;

class PlaceholderHolder {
}

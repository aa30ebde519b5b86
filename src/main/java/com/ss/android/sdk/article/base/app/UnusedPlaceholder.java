/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ss.android.sdk.article.base.app;

class UnusedPlaceholder {}

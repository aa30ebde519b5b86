/*
 * Declares a package-private class with no members or behavior.
 */
package com.ss.android.sdk.article.base;

class EmptyHolder {}

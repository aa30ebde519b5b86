package com.yy.sdk.module.config;

/**
 * A PptListCallback under the name the float window's config fetch implements: it receives the
 * values of the config keys, or the reason the fetch failed.
 */
public interface IConfigFetchListener extends PptListCallback {
}

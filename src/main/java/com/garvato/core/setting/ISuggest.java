package com.garvato.core.setting;

/**
 * The user feedback service.
 */
public interface ISuggest {
}

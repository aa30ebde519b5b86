package com.garvato.core.operatorcus;

/**
 * The carrier package core under the name the channel screens use.
 */
public interface OperatorCore extends OperatorCustomizationCore {
}

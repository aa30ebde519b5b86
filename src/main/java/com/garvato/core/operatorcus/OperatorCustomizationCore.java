package com.garvato.core.operatorcus;

/**
 * The carrier package core under the name the home screens use.
 */
public interface OperatorCustomizationCore extends IOperatorCustomizationCore {
}

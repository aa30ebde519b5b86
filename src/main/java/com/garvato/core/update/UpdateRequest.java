/*
 * Kinds of update action a caller can ask for.
 */
package com.garvato.core.update;

public enum UpdateRequest {
    ManualCheck,
    Check,
    RemindLater,
    Download,
    Install
}

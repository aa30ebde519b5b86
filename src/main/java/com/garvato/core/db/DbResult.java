/*
 * Mutable outcome of an operation: a result code, which the constructor presets to Successful, an
 * optional CoreError and an untyped data payload.
 */
package com.garvato.core.db;

import com.garvato.core.CoreError;

public class DbResult {
    public ResultCode resultCode;
    public CoreError error;
    public Object data;

    public DbResult() {
        resultCode = ResultCode.Successful;
    }

    public static enum ResultCode {
       Successful,Failed
    }
}

// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: QQ sign-in cannot be reached, so every request ends with an error.
package com.tencent.tauth;

/**
 * Why a QQ request failed.
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError[" + errorCode + ", " + errorMessage + ", " + errorDetail + "]";
    }
}

// Stand-in for the Tencent QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: QQ sign-in cannot be reached, so every request ends with an error.
package com.tencent.tauth;

/**
 * Told how a QQ request ended: its JSON answer, an error or a cancel.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

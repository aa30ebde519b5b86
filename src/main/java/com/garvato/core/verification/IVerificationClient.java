package com.garvato.core.verification;

import android.graphics.Bitmap;

import com.garvato.core.ICoreClient;

/**
 * Asked to show a verification picture to the user, or to take it away.
 */
public interface IVerificationClient extends ICoreClient {
    /**
     * verifyData is the picture to show; picFlag is passed on as received.
     */
    void showVerityDialog(int picFlag, Bitmap verifyData);

    void dismissDialog();
}

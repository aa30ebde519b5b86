/*
 * Receives a number-recognition result. When the result is non-null and the service still has a
 * handler, it posts a CallbackRunnable built from this callback. The recognition result itself is
 * not passed to that runnable.
 */
package com.yy.iheima.floatwindow;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.sdk.velroto.OnRecognitionCallback;

class RecognitionResultCallback implements OnRecognitionCallback {
    final FloatingWindowService service;
    final YYAvatar avatar;
    final String phone;

    RecognitionResultCallback(FloatingWindowService service, YYAvatar avatar, String phone) {
        this.service = service;
        this.avatar = avatar;
        this.phone = phone;
    }

    @Override
    public void onRecognized(RecognitionTelephone recognitionTelephone) {
        if (recognitionTelephone != null && this.service.handler != null) {
            // The handler is null-checked here, as in the other callbacks.
            this.service.handler.post(new CallbackRunnable(this));
        }
    }
}

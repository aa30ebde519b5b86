package com.yy.iheima.widget;

import android.os.AsyncTask;

/** Opens the camera of a {@link QRCodeReaderView} off the main thread. */
public class OpenCameraTask extends AsyncTask<Void, Void, Boolean> {
    private final QRCodeReaderView view;

    public OpenCameraTask(QRCodeReaderView view) {
        this.view = view;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a worker thread, so openCamera must not touch views.
        return view.openCamera();
    }
}

/*
 * Runnable that DownloadCallback posts to the main looper when a write fails with ENOSPC; it shows
 * a toast asking the user to check storage.
 */
package com.yy.iheima.settings.PluginCenter;

import android.widget.Toast;

import com.yy.iheima.MyApplication;

class SdCardFullToast implements Runnable {
    final DownloadCallback callback;
    SdCardFullToast(DownloadCallback cb) {
        callback = cb;
    }
    @Override
    public void run(){
        Toast.makeText(MyApplication.getContext(), "下载失败，请检查Sd卡是否写满了？", Toast.LENGTH_SHORT).show();
    }
}

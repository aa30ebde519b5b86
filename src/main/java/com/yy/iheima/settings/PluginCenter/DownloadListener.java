/*
 * Callbacks a download reports through: completion with its url, an error with an optional title
 * and message, and progress as the total size, bytes so far and the latest chunk size.
 */
package com.yy.iheima.settings.PluginCenter;

public interface DownloadListener {
    /**
     * 下载完成Listener
     */
    public void onComplete(String url);

    /**
     * 错误Listener
     */
    public void onError(Exception e, String title, String msg);

    /**
     * 更新进度条Listner
     */
    public void onProgress(long count, long offset, int size);
}

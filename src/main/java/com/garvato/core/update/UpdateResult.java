/*
 * Outcomes an update check, download or install can report.
 */
package com.garvato.core.update;

public enum UpdateResult {
    Updating,
    Error,
    Recent,
    NetworkError,
    NeedDownload,
    Downloading,
    DownloadError,
    DownloadSuccess,
    Ready,
    InstallError
}

package com.garvato.core.download;

import java.io.Serializable;

/**
 * What the download notification shows: title, text and progress in percent.
 */
public class NotificationContentInfo implements Serializable {
    /**
     * All fields start as empty strings and zero progress.
     */
    public String title = "";
    public String content = "";
    public int progress;
}

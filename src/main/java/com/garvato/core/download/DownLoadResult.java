package com.garvato.core.download;

import java.io.Serializable;

/**
 * How a download ended: where the file is, or why it failed.
 */
public class DownLoadResult implements Serializable {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;

    /**
     * Either SUCCESS or FAILED. A new result starts as SUCCESS (0).
     */
    public int result;
    public String url = "";
    public String filePath = "";
    public String errorMsg = "";
}

package com.velroto.superyellowpage.download;

import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * Unpacks a downloaded archive into a folder, reporting whether it worked.
 */
public class DecompressZip {

    private static final String TAG = DecompressZip.class.getSimpleName();

    private final String zipFile;
    private final String location;

    public DecompressZip(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /**
     * Returns false only for an IOException, which is logged first. Any other exception from
     * unpacking reaches the caller.
     */
    public boolean unzip() {
        try {
            ZipUtils.upZipFile(new File(zipFile), location);
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "unzip " + zipFile + " failed: " + e);
            return false;
        }
    }
}

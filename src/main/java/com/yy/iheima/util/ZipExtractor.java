/*
 * Unpacks a zip stream into an existing directory. extractZip reads the entries in order and lets
 * isInsideDirectory filter each one. It then creates directories with makeDirectory or copies file
 * bytes with writeEntry from the same shared ZipInputStream. It returns true only if the whole
 * stream was read without an IOException; write errors inside writeEntry are caught there and do
 * not change the result.
 */
package com.yy.iheima.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipExtractor {
    public static boolean extractZip(InputStream zipStream, File targetLocation) {
        boolean fileSuccess = false;
        // A null stream, or a target that is missing or not a directory, returns false without
        // reading anything.
        if (zipStream != null && targetLocation != null && targetLocation.exists() && targetLocation.isDirectory()) {
            ZipInputStream zipData = null;
            try {
                zipData = new ZipInputStream(new BufferedInputStream(zipStream));
                while (true) {
                    ZipEntry curItem = zipData.getNextEntry();
                    if (curItem == null) {
                        break;
                    }
                    // entries whose name leads outside the target directory are skipped
                    if (isInsideDirectory(curItem, targetLocation)) {
                        if (curItem.isDirectory()) {
                            makeDirectory(curItem, targetLocation);
                        } else {
                            writeEntry(zipData, curItem, targetLocation);
                        }
                    }
                    zipData.closeEntry();
                }
                fileSuccess = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the ZipInputStream also closes the caller's stream; any exception
                    // here is ignored.
                    zipData.close();
                } catch (Exception e) {
                }
            }
        }
        return fileSuccess;
    }

    private static boolean isInsideDirectory(ZipEntry fileInfo, File targetLocation) {
        try {
            // The trailing separator keeps a sibling such as /data/out2 from passing as inside
            // /data/out. An entry named ../x resolves outside and is rejected, and a path error
            // also counts as outside.
            String targetPath = targetLocation.getCanonicalPath() + File.separator;
            return new File(targetLocation, fileInfo.getName()).getCanonicalPath().startsWith(targetPath);
        } catch (IOException e) {
            return false;
        }
    }

    private static void makeDirectory(ZipEntry fileInfo, File targetLocation) {
        new File(targetLocation, fileInfo.getName()).mkdirs();
    }

    private static void writeEntry(ZipInputStream zipData, ZipEntry fileInfo, File targetLocation) {
        BufferedOutputStream outStream = null;
        try {
            // Parent directories are made first, so nested names like a/b/c.txt work even without
            // separate directory entries.
            new File(targetLocation, fileInfo.getName()).getParentFile().mkdirs();
            File destFile = new File(targetLocation, fileInfo.getName());
            destFile.createNewFile();
            FileOutputStream fout = new FileOutputStream(destFile);
            outStream = new BufferedOutputStream(fout);
            byte[] buffer = new byte[8192];
            while (true) {
                // ZipInputStream returns -1 at the end of the current entry, not of the whole
                // archive, so the loop copies exactly one entry and leaves the stream open for the
                // next getNextEntry.
                int len = zipData.read(buffer);
                if (len == -1) {
                    break;
                }
                outStream.write(buffer, 0, len);
                outStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outStream.close();
            } catch (Exception e) {
            }
        }
    }
}

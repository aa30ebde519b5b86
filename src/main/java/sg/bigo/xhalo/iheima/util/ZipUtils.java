/*
 * Extracts every entry of a zip stream into an existing folder, creating directories as needed and
 * skipping any entry whose resolved path falls outside that folder.
 */
package sg.bigo.xhalo.iheima.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * util for unzip file
 *
 */
public final class ZipUtils {

    public static boolean unzip(InputStream zip, File outputFolder) {
        // A null argument, or a folder that is missing or is not a directory, returns false before
        // the stream is touched.
        if (zip == null || outputFolder == null || !outputFolder.exists()
                || !outputFolder.isDirectory()) {
            return false;
        }

        boolean isSuccess = false;

        ZipInputStream zipinputstream = null;
        try {
            zipinputstream = new ZipInputStream(new BufferedInputStream(zip));
            ZipEntry zipentry;
            /* 读入ZIP文件 */
            while ((zipentry = zipinputstream.getNextEntry()) != null) {
                if (zipentry.isDirectory()) {
                    makeDirectory(zipentry, outputFolder);
                } else {
                    extractFile(zipinputstream, zipentry, outputFolder);
                }
                // Ends the current entry before the next header is read.
                zipinputstream.closeEntry();
            }

            // Reached only when every entry was read; write errors inside extractFile are caught
            // there and do not change this result.
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipinputstream != null) {
                try {
                    // Closing the ZipInputStream also closes the caller's stream that it wraps.
                    zipinputstream.close();
                } catch (Exception e) {
                }
            }
        }

        return isSuccess;
    }


    private static void makeDirectory(ZipEntry zipentry, File outputFolder) {
        File outFile = new File(outputFolder, zipentry.getName());
        // skip entries that would land outside the output folder
        if (!isInside(outputFolder, outFile)) {
            return;
        }
        outFile.mkdirs();
    }


    /***
     * 用于写文件
     */
    private static void extractFile(ZipInputStream zipinputstream, ZipEntry zipEntry, File outputFolder) {
        BufferedOutputStream bufferedoutputstream = null;
        try {
            // skip entries that would land outside the output folder
            if (!isInside(outputFolder, new File(outputFolder, zipEntry.getName()))) {
                return;
            }
            //确保所要解压缩的目录存在
            File parent = new File(outputFolder, zipEntry.getName()).getParentFile();
            parent.mkdirs();
            //创建文件
            File zipFile = new File(outputFolder, zipEntry.getName());
            // The FileOutputStream below truncates an existing file, so an entry with the same
            // name as an earlier one overwrites it.
            zipFile.createNewFile();

            bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(zipFile));
            int readedBytes;
            byte buf[] = new byte[8192];
            // read returns -1 at the end of the current entry, not of the whole archive, so only
            // this entry's bytes are copied.
            while ((readedBytes = zipinputstream.read(buf)) != -1) {
                bufferedoutputstream.write(buf, 0, readedBytes);
                bufferedoutputstream.flush();
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } finally {
            if (bufferedoutputstream != null) {
                try {
                    bufferedoutputstream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static boolean isInside(File folder, File file) {
        try {
            // The trailing separator makes a sibling such as "/out2" fail for the folder "/out",
            // and it also rejects the folder itself.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }
}

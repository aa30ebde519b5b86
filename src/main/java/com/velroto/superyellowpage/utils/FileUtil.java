package com.velroto.superyellowpage.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Files of the offline data folder: the city list, the flag file, cached pages, and copies of
 * bundled assets.
 */
public class FileUtil {

    /**
     * Both names are resolved inside APP_DB_PATH, so they point nowhere useful until that is set.
     */
    public static final String CITY_FILE = "city.json";
    public static final String FLAG_FILE = "flag";

    /** The saved city list answer (city.json in the data folder), or null when there is none. */
    public static String readCityJsonStr() {
        // This is plain concatenation, so APP_DB_PATH must end with a separator, as its "/.../"
        // form does. FLAG_FILE goes through File(parent, child) and needs no separator.
        return readText(new File(Constant.APP_DB_PATH + CITY_FILE));
    }

    /** The file's UTF-8 text, or null when it's missing or unreadable. */
    public static String readText(File file) {
        // A missing path and a folder both give null, just as an unreadable file does.
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(file), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops the line breaks, so text with several lines comes back as one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(reader);
        }
    }

    /** Writes the text as UTF-8 to dir/fileName, creating the folder; false on failure. */
    public static boolean writeStringToDisk(String content, String dir, String fileName) {
        File folder = new File(dir);
        // A plain file with the folder's name also makes mkdirs fail, and the answer is then
        // false.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName)), "UTF-8");
            // FileOutputStream truncates, so null content leaves an empty file in place of any old
            // one.
            writer.write(content == null ? "" : content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(writer);
        }
    }

    /** As writeStringToDisk. */
    public static boolean writeStrToDisk(String content, String dir, String fileName) {
        return writeStringToDisk(content, dir, fileName);
    }

    /** Removes the flag file (the marked-numbers data), e.g. when it proved damaged. */
    public static boolean deleteFlagFile() {
        return deleteFile(new File(Constant.APP_DB_PATH, FLAG_FILE));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so only folders recurse. A child that can't be
        // removed makes the folder's delete fail, and the answer is false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Copies the bundled asset to outDir under its own name; false when it's missing. */
    public static boolean copyAssetsFile(Context context, String outDir, String assetName) {
        File folder = new File(outDir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            // The file takes the asset's own name. An asset path with folders therefore needs
            // those folders under outDir already, or the copy gives false.
            out = new FileOutputStream(new File(folder, assetName));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Close errors are dropped, because the answer was already decided.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}

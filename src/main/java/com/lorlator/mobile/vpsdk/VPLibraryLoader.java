/*
 * Loads a native library by its short name, trying three sources in order and stopping at the
 * first that works: the app's native library directory, the runtime's own lookup by name, and a
 * copy extracted from the APK into the private "lib_ext" directory. Each try goes through a
 * reflective Runtime call that binds the library to the given ClassLoader. An extracted copy is
 * reused while an empty marker file named after the library and versionCode() sits beside it, so
 * raising LIB_VER makes the next call extract again.
 */
package com.lorlator.mobile.vpsdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class VPLibraryLoader {
    private static final String TAG = "VPLibraryLoader";
    /**
     * Feeds versionCode(), which becomes part of the marker name; for example name "vpsdk" gives
     * the marker "vpsdk_vpsdk_3.txt".
     */
    private static final int LIB_VER = 3;

    public static String versionCode() {
        return "vpsdk" + "_" + LIB_VER;
    }

    /**
     * Returns true once any source loads the library. When copy() fails, this returns false at
     * once and skips the error log at the end; any throwable in the third try becomes false.
     */
    public static boolean load(Context context, String name,  ClassLoader loader) {
        boolean ret = true;
        // An app without a native library directory (nativeLibraryDir null) skips the first try.
        String nativeDir = context.getApplicationInfo().nativeLibraryDir;
        File libDir = nativeDir == null ? null : new File(nativeDir);
        File libFile = null;
        String path = null;
        if (libDir != null) {
            libFile = new File(libDir, "lib" + name + ".so");
            if (libFile.exists()) {
                path = libFile.getAbsolutePath();
            }
        }
        // path is only set when the .so file exists, so a missing file goes straight to the lookup
        // by name.
        if (path != null && load(path, loader)) {
            Log.i(TAG, path + " loaded");
        } else if (loadLibrary(name, loader)) {
            Log.i(TAG, name + " loaded");
        } else {
            ZipFile zipFile = null;
            try {
                File libFile2 = new File(context.getDir("lib_ext", Context.MODE_PRIVATE), "lib" + name + ".so");
                File archiveSrc = new File(context.getApplicationInfo().sourceDir);
                File libFile2Crc = new File(context.getDir("lib_ext", Context.MODE_PRIVATE), name + "_" + versionCode() + ".txt");
                // Extraction runs only when the library or its marker is missing; with both
                // present the earlier copy is loaded as it is.
                if (!libFile2.exists() || !libFile2Crc.exists()) {
                    // drop old version markers before extracting the library from the APK again
                    File[] files = context.getDir("lib_ext", Context.MODE_PRIVATE).listFiles();
                    if (files != null) {
                        for (File oldFile : files) {
                            if (oldFile.getName().startsWith(name) && oldFile.getName().endsWith("txt")) {
                                try {
                                    oldFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The APK is opened only in this branch and is closed in the finally block
                    // below.
                    zipFile = new ZipFile(archiveSrc);
                    if (!copy(zipFile, name, libFile2, libFile2Crc)) {
                        return false;
                    }
                }
                if (load(libFile2.getAbsolutePath(), loader)) {
                    Log.i(TAG, libFile2.getAbsolutePath() + " loaded");
                } else {
                    ret = false;
                }
            } catch (Throwable e) {
                ret = false;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        if (!ret) {
            Log.e(TAG, name + " load failed");
        }
        return ret;
    }

    /**
     * Receives a full file path, not a short name. Calls Runtime's declared load(String,
     * ClassLoader) by reflection after making it accessible; an InvocationTargetException carries
     * the loader's own error, which is logged unwrapped, and any other Throwable, such as the
     * method not existing on this runtime, also gives false.
     */
    private static boolean load(String name, ClassLoader loader) {
        boolean ret = true;
        try {
            Runtime runtime = Runtime.getRuntime();
            Method load = runtime.getClass().getDeclaredMethod("load", String.class, ClassLoader.class);
            load.setAccessible(true);
            load.invoke(runtime, name, loader);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Fail to load library", e.getTargetException());
            ret = false;
        } catch (Throwable e) {
            Log.e(TAG, "Fail to load library " + e);
            ret = false;
        }
        return ret;
    }

    /**
     * Same reflective pattern as load(String, ClassLoader), but it passes the short name, so the
     * runtime rather than this class works out the file to load.
     */
    private static boolean loadLibrary(String name, ClassLoader loader) {
        boolean ret = true;
        try {
            Runtime runtime = Runtime.getRuntime();
            Method loadLibrary = runtime.getClass().getDeclaredMethod("loadLibrary", String.class, ClassLoader.class);
            loadLibrary.setAccessible(true);
            loadLibrary.invoke(runtime, name, loader);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Fail to load library", e.getTargetException());
            ret = false;
        } catch (Throwable e) {
            Log.e(TAG, "Fail to load library " + e);
            ret = false;
        }
        return ret;
    }

    /**
     * Picks the APK entry by device ABI: on armeabi-v7a it tries lib/armeabi-v7a/libNAME.so, then
     * lib/armeabi/libNAME-v7a.so, and every device falls back to lib/armeabi/libNAME.so; an
     * arm64-v8a device asking for "vpsdk" looks only for lib/armeabi/libvpsdk.so. Returns false
     * when no entry matches or the copy throws.
     */
    private static boolean copy(ZipFile archive, String name, File dest, File destcrc) {
        boolean ret = false;
        ZipEntry libtomcrypt = null;
        if ("armeabi-v7a".equals(Build.CPU_ABI)) {
            libtomcrypt = archive.getEntry("lib/" + "armeabi-v7a" + "/lib" + name + ".so");
            if (libtomcrypt == null) {
                libtomcrypt = archive.getEntry("lib/" + "armeabi" + "/lib" + name + "-v7a.so");
            }
        }
        if(libtomcrypt == null) {
            libtomcrypt = archive.getEntry("lib/" + "armeabi" + "/lib" + name + ".so");
        }
        if (libtomcrypt != null) {
            if (dest.exists()) {
                dest.delete();
            }
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = archive.getInputStream(libtomcrypt);
                os = new FileOutputStream(dest);
                // Streams the entry in 2048-byte chunks until read() returns -1, writing only the
                // len bytes actually read each time.
                byte[] buffer = new byte[2048];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                ret = true;
            } catch (Throwable e) {
                ret = false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // the marker file is only written after a complete copy
            if (ret && destcrc != null) {
                try {
                    destcrc.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }
}

/*
 * Turns the silk-encoded audio files bundled under the assets raw folder into wav files in the
 * app's private files directory, skipping any whose wav name is already there. extractRawAssets
 * lists the files already present. For each missing one it loads the media libraries if needed,
 * copies the asset into the cache directory with copyRawAsset, decodes it there with
 * SilkFileDecoder and moves the result into the files directory. On listed device models a
 * ringback file also gets a stereo copy through convertMonoWavToStereo. The static libraryLoaded
 * flag limits the native load to one success per process.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorlator.mobile.audio.codec.SilkFileDecoder;
import com.lorlator.mobile.mediasdk.YYMediaApi;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioAssetExtractor {
    /**
     * Set only after YYMediaApi.loadLibraries returns without error, so a failed load is tried
     * again on the next call to extractRawAssets.
     */
    static private boolean libraryLoaded = false;

    public static void extractRawAssets(Context context) {
        File fileDir = context.getFilesDir();
        File cacheDir = context.getCacheDir();
        if (fileDir == null || cacheDir == null) {
            return;
        }

        String fileDirPath = fileDir.getAbsolutePath();
        String cacheDirPath = cacheDir.getAbsolutePath();
        // Names already in the files directory; an asset is skipped when its wav name is among
        // them, so repeated calls only decode what is missing.
        List<String> idList = new ArrayList<String>();
        {
            String[] filenameArray = fileDir.list();
            for (String fileName : filenameArray) {
                idList.add(fileName);
            }
        }

        @SuppressWarnings("unused")
        String[] assetList = null;
        try {
            assetList = context.getAssets().list("raw");
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }

        SilkFileDecoder decoder = new SilkFileDecoder();
        for (String assetName : assetList) {
            // The output name replaces every "silk" in the asset name with "wav", e.g. "tone.silk"
            // becomes "tone.wav", and that name is what gets checked against idList.
            String decodedId = assetName.replace("silk", "wav");
            if (!idList.contains(decodedId)) {
                // Native libraries are loaded only when at least one asset needs decoding; if
                // loading fails the whole extraction stops and the remaining assets are left for a
                // later call.
                if (!libraryLoaded) {
                    try {
                        YYMediaApi.loadLibraries(context);
                        libraryLoaded = true;
                    } catch (UnsatisfiedLinkError e) {
                        Log.e("", "### load library failed!!!", e);
                        return;
                    }
                }

                // The raw asset has to be in the cache directory before decode runs, and the
                // rename below expects the decoded output at cacheDir/decodedId.
                copyRawAsset(context, assetName);
                decoder.decode(cacheDirPath, assetName, decodedId);
                try {
                    File tmp = new File(cacheDirPath + File.separator + decodedId);
                    File dst = new File(fileDirPath + File.separator + decodedId);
                    // The decoded wav is moved rather than copied, so it appears in the files
                    // directory listing that idList is built from on the next run.
                    tmp.renameTo(dst);

                    // The stereo copy is made only for ringback_msbound files, and only when
                    // Build.MODEL is in RingbackDevices.MODELS.
                    if (RingbackDevices.MODELS.contains(Build.MODEL)) {
                        if (decodedId.contains("ringback_msbound")) {
                            convertMonoWavToStereo(dst);
                        }
                    }
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                }
            }
        }
    }

    // 把单声道16位WAV文件复制为双声道，写入同目录下的"-stereo.wav"文件
    static public void convertMonoWavToStereo(File wavMono) {
        try {
            byte buf0[] = new byte[44];
            FileInputStream fis = new FileInputStream(wavMono);
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(wavMono.getPath()
                    .replace(".wav", "-stereo.wav")));
            // A fixed 44-byte header is read, so this assumes the canonical WAV layout with the
            // data chunk size at bytes 40 to 43, directly before the samples.
            fis.read(buf0, 0, 44);
            // Little-endian reads: bytes 4 to 7 hold the RIFF chunk size and bytes 40 to 43 the
            // data size in bytes.
            int filelen = (((buf0[7] & 0xff)) << 24) |
                    (((buf0[6] & 0xff)) << 16) |
                    (((buf0[5] & 0xff)) << 8) |
                    (((buf0[4] & 0xff)));
            int samplelen = (((buf0[43] & 0xff)) << 24) |
                    (((buf0[42] & 0xff)) << 16) |
                    (((buf0[41] & 0xff)) << 8) |
                    (((buf0[40] & 0xff)));
            byte[] buf = new byte[samplelen];
            byte[] obuf = new byte[samplelen * 2];
            fis.read(buf, 0, samplelen);
            // With 1000 mono data bytes, samplelen becomes 2000 and is written back into bytes 40
            // to 43; the RIFF size in bytes 4 to 7 is increased by that new data size.
            samplelen *= 2;
            filelen += samplelen;
            buf0[4] = (byte) (filelen & 0xff);
            buf0[5] = (byte) ((filelen >> 8) & 0xff);
            buf0[6] = (byte) ((filelen >> 16) & 0xff);
            buf0[7] = (byte) ((filelen >> 24) & 0xff);
            buf0[40] = (byte) (samplelen & 0xff);
            buf0[41] = (byte) ((samplelen >> 8) & 0xff);
            buf0[42] = (byte) ((samplelen >> 16) & 0xff);
            buf0[43] = (byte) ((samplelen >> 24) & 0xff);
            // Byte 22 is the low byte of the channel count; bytes 29 and 32 lie in the byte-rate
            // and block-align fields, and each is doubled in place as a single byte.
            buf0[22] = 2;
            buf0[29] *= 2;
            buf0[32] *= 2;
            dos.write(buf0, 0, 44);

            // Each 16-bit mono sample, bytes i and i+1, is written twice starting at i*2, so left
            // and right carry the same sample; e.g. input bytes 2 and 3 fill output bytes 4
            // through 7.
            for (int i = 0, len = samplelen / 2; i < len; i += 2) {
                obuf[i * 2] = buf[i];
                obuf[i * 2 + 1] = buf[i + 1];
                obuf[i * 2 + 2] = buf[i];
                obuf[i * 2 + 3] = buf[i + 1];
            }
            dos.write(obuf, 0, samplelen);
            fis.close();
            dos.close();
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    /**
     * Streams assets/raw/<assetName> into the cache directory under the same name in 1 KB chunks;
     * errors are only logged, so a failed copy leaves a missing or partial input for the decoder.
     */
    static private void copyRawAsset(Context context, String assetName) {
        InputStream is = null;
        FileOutputStream os = null;
        byte[] buffer = new byte[1024];
        int len;

        try {
            is = context.getAssets().open("raw/" + assetName);
            os = new FileOutputStream(new File(context.getCacheDir().getAbsoluteFile()
                    + File.separator + assetName));
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
            try {
                os.close();
            } catch (Exception e) {
            }
        }
    }

}

package com.lorlator.mobile.audio.codec;

/**
 * Decodes a SILK-coded sound file into a WAV file with the media SDK's native decoder. The
 * native libraries must have been loaded (YYMediaApi.loadNativeLibraries) before decode().
 */
public class SilkFileDecoder {

    /**
     * Decodes dir/silkName into dir/wavName.
     *
     * @return 0 on success, a negative native error code otherwise
     */
    public int decode(String dir, String silkName, String wavName) {
        // Joins with exactly one slash, so "/sd/x" and "/sd/x/" give the same paths.
        String sep = dir.endsWith("/") ? "" : "/";
        return nativeDecode(dir + sep + silkName, dir + sep + wavName);
    }

    private native int nativeDecode(String silkPath, String wavPath);
}

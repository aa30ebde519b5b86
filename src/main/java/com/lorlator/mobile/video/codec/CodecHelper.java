package com.lorlator.mobile.video.codec;

/**
 * Describes the platform video codecs the hardware encoder and decoder may use.
 */
public final class CodecHelper {

    private CodecHelper() {
    }

    /** One usable codec: its MIME type, its name, and for encoders the engine's type and input color format. */
    public static class CodecConfig {
        public int encType;
        public String mimeType;
        public String codecName;
        public int colorFormat;

        public CodecConfig(int encType, String mimeType, String codecName, int colorFormat) {
            this.encType = encType;
            this.mimeType = mimeType;
            this.codecName = codecName;
            this.colorFormat = colorFormat;
        }
    }
}

package com.lorlator.mobile.vpsdk;

public class VPSDKCommon {

    // 调用接口返回值
    public static final int VPSDK_OK   = 1;
    public static final int VPSDK_FAIL = 0;

    // video effect type
    public static final int VIDEO_EFFECTS_NONE   = 0;
    public static final int VIDEO_EFFECTS_FILTER = 1;
    public static final int VIDEO_EFFECTS_MUSIC  = 2;
    public static final int VIDEO_EFFECTS_TPL    = 3;

    // video effect filter
    public static final int VIDEO_FILTER_MAPPER = 81;
    /**
     * Filter ids run from 80 to 97. SIMPLE is the lowest even though it is listed after MAPPER.
     */
    public static final int VIDEO_FILTER_SIMPLE = 80;
    public static final int VIDEO_FILTER_BORDER_FRAME = 82;   // display a boader
    public static final int VIDEO_FILTER_EMOTIONS = 83;
    public static final int VIDEO_FILTER_EDITOR_TEXT = 84;
    public static final int VIDEO_FILTER_EDITOR_DECORATION = 85;
    public static final int VIDEO_FILTER_EDITOR_BRUSH = 86;
    public static final int VIDEO_FILTER_EDITOR_ERASE = 87;
    public static final int VIDEO_FILTER_MASK = 88;

    public static final int VIDEO_FILTER_FILM = 89; // 胶片
    public static final int VIDEO_FILTER_VINTAGE = 90; // 复古
    public static final int VIDEO_FILTER_MOON = 91; // 月色
    public static final int VIDEO_FILTER_WARM_BEACH = 92; // 暖沙滩
    public static final int VIDEO_FILTER_SWEET_PIXIE = 93; // 甜精灵
    public static final int VIDEO_FILTER_SUNNY = 94;    // 阳光普照
    public static final int VIDEO_FILTER_LOMO = 95;     // LOMO
    public static final int VIDEO_FILTER_FACE_BW = 96;  // 黑白
    public static final int VIDEO_FILTER_FACE_EFFECT = 97;

    // apply state
    public static final int VP_APPLY_STOP = 3;
    /**
     * No apply state is 0, and STOP (3) sorts after RUNNING (2), so the values do not form a
     * progress order.
     */
    public static final int VP_APPLY_START = 1;
    public static final int VP_APPLY_RUNNING  = 2;
    public static final int VP_APPLY_ERROR = 4;                   // error
    public static final int VP_APPLY_AUDIORATIO_DONE = 5;         // 调整音原音比率完成
    public static final int VP_APPLY_AUDIORATIO_ERROR = 6;        // 调整音原音比率出错
    public static final int VP_APPLY_AUDIORESULT_DONE = 7;        // vp_local_mp4 apply audio completed
    public static final int VP_APPLY_AUDIORESULT_ERROR = 8;       // vp_local_mp4 apply audio error

    // image format
    public static final int VIDEO_FMT_YUV420 = 0;  // Y、U、V三个部分分开存储
    /**
     * Planar YUV layouts use 0 to 4 and packed RGB layouts 16 to 19, so fmt >= VIDEO_FMT_RGB
     * separates the two families.
     */
    public static final int VIDEO_FMT_NV12 = 1;
    public static final int VIDEO_FMT_YV12 = 2;
    public static final int VIDEO_FMT_YUV420NOFULL = 3;
    public static final int VIDEO_FMT_YUV444 = 4;  // Y、U、V都为width*height大小
    public static final int VIDEO_FMT_RGB = 16; // RGB
    public static final int VIDEO_FMT_BGR = 17; // BGR
    public static final int VIDEO_FMT_RGBA = 18; // RGBA
    public static final int VIDEO_FMT_BGRA = 19; // BGRA

    // get effects flags
    public static final int EFFECTS_FLAGS_TRACE_NONE = 0x0000;   // 做不使用track结果
    /**
     * These are bit masks combined with OR. For example, EYES | MOUTH is 0x0003. HEAD is 0x10 (16)
     * and HAND is 0x20 (32), so all six trace flags together make 0x3F.
     */
    public static final int EFFECTS_FLAGS_TRACE_EYES = 0x0001;   // 使用track眼睛
    public static final int EFFECTS_FLAGS_TRACE_MOUTH = 0x0002;   // 使用track嘴巴结果
    public static final int EFFECTS_FLAGS_TRACE_EARS = 0x0004;   // 使用track耳朵结果
    public static final int EFFECTS_FLAGS_TRACE_NOSES = 0x0008;  // 使用track鼻子结果
    public static final int EFFECTS_FLAGS_TRACE_HEAD = 0x010;    // 使用track头结果
    public static final int EFFECTS_FLAGS_TRACE_HAND = 0x020;   // 使用手势结果

    // filter type specifier
    public static class VPFilterConfig {
        public int mSubType;
        public String mName;
    }

    // effect specifier
    public static class VPEffectAttrib {
        /**
         * Passed whole to vpAddEffect. mfileName1 to mfileName5 leave room for at most five
         * pictures.
         */
        public int mtype;               // input type
        public int msubType;            // subType
        public int meffectId;           // effect resource id
        public int mwidth;              // effect width
        public int mheight;             // effect height
        public int mframeBegin;         // frame begin
        public int mframeEnd;           // frame end
        public byte[] mcustomData;     // user customize data

        public int mfileCount;           // pictures count
        public String mfileName1;        // file name
        public String mfileName2;        // file name
        public String mfileName3;        // file name
        public String mfileName4;        // file name
        public String mfileName5;        // file name
        public int mx;                  // pos x
        public int my;                  // pos y
        public int mflags;
        public double mscaleX;
        public double mscaleY;
        public double mfaceX;
        public double mfaceY;
        public int maudioRatio;          // 音原音比率
    }

    /**
     * Passed to vpGetMp4FileInfo. The fields are package-private with no accessors, so only code
     * in this package can read them.
     */
    public static class MP4FileInfo {

        int mwidth;                         // film width
        int mheight;                        // film height
        int maudiodurtimes;                 // 音频时长
        int mvideoframes;                   // 视频帧数
        int mfps;                           // 帧率
        int mbitrate;                       // bitrate
        int mch;                            // 音频通道
        int mbits;                          // 音频位数
        int msamples;                       // 音频采样率
        int mkeyint;                        // 关键帧间隔
    }
}

package sg.bigo.svcapi;

/**
 * The newest app version the servers offer, as the SDK hands it to the app: the full package and
 * the patches that update older versions to it.
 */
public class AppVersion {

    /** A patch from one older version to this one. */
    public static class PatchInfo {
        private int versionCode;
        private String url;
        private String md5Value;
        private String sizeText;

        public PatchInfo(int versionCode, String url, String md5Value, String sizeText) {
            this.versionCode = versionCode;
            this.url = url;
            this.md5Value = md5Value;
            this.sizeText = sizeText;
        }

        /** The version the patch applies to. */
        public int getVersionCode() {
            return versionCode;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5Value() {
            return md5Value;
        }

        public String getSizeText() {
            return sizeText;
        }

        /**
         * These patch-named getters return the same fields as the plain getters above.
         */
        public int getPatchVersionCode() {
            return getVersionCode();
        }

        public String getPatchUrl() {
            return getUrl();
        }

        public String getPatchMd5Value() {
            return getMd5Value();
        }

        public String getPatchSizeText() {
            return getSizeText();
        }
    }

    /**
     * versionCode is the newest version offered, and miniVersionCode is the lowest version that
     * need not update.
     */
    private final int versionCode;
    private final int miniVersionCode;
    private final String url;
    private final String lang;
    private final String explain;
    private final String versionName;
    private final String md5Value;
    private final PatchInfo[] patchInfos;

    public AppVersion(int versionCode, int miniVersionCode, String url, String lang, String explain,
            String versionName, String md5Value, PatchInfo[] patchInfos) {
        this.versionCode = versionCode;
        this.miniVersionCode = miniVersionCode;
        this.url = url;
        this.lang = lang;
        this.explain = explain;
        this.versionName = versionName;
        this.md5Value = md5Value;
        // The array is kept as given, not copied, so later changes by the caller show through
        // getPatchInfos.
        this.patchInfos = patchInfos;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /** Versions below this one must update. */
    public int getMiniVersionCode() {
        return miniVersionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getLang() {
        return lang;
    }

    public String getExplain() {
        return explain;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMd5Value() {
        return md5Value;
    }

    /** The patches, or null when there are none. */
    public PatchInfo[] getPatchInfos() {
        return patchInfos;
    }
}

/*
 * Carries upgrade information for the app, a full package plus optional patches, so it can cross
 * process boundaries as an Android Parcelable; fromSdkAppVersion builds it from the service API's
 * AppVersion type. writeToParcel and readFromParcel share one fixed field order, with the patch
 * array written as a count followed by four values per patch, and the package-private Parcel
 * constructor hands its work to readFromParcel. Each patch lives in the nested PatchInfo holder,
 * whose numbered accessor names are the ones the rest of the class calls.
 */
package com.yy.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App version data
 */
public class AppVersion implements Parcelable {
    private int versionCode;                            // full package version code
    private int miniVersionCode;                        // full package min upgrade version code
    private String url;                                 // full package download url
    private String lang;                                // language
    private String explain;                             // upgrade explain
    private String versionName;                         // full package version name
    private String md5Value;                            // full package md5
    /**
     * Stays null when there are no patches. fromSdkAppVersion skips an empty source array, and
     * readFromParcel allocates only for a count above zero, so an empty array written to a Parcel
     * reads back as null.
     */
    private PatchInfo[] patchInfos;                     // patch array, null if not exist

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getMiniVersionCode() {
        return miniVersionCode;
    }

    public void setMiniVersionCode(int miniVersionCode) {
        this.miniVersionCode = miniVersionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public PatchInfo[] getPatchInfos() {
        return patchInfos;
    }

    public void setPatchInfos(PatchInfo[] patchInfos) {
        this.patchInfos = patchInfos;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppVersion [");
        sb.append("versionCode").append("=").append(versionCode);
        sb.append(", ");
        sb.append("miniVersionCode").append("=").append(miniVersionCode);
        sb.append(", ");
        sb.append("url").append("=").append(url);
        sb.append(", ");
        sb.append("lang").append("=").append(lang);
        sb.append(", ");
        sb.append("explain").append("=").append(explain);
        sb.append(", ");
        sb.append("versionName").append("=").append(versionName);
        sb.append(", ");
        sb.append("md5Value").append("=").append(md5Value);

        // Patch details are appended only for a non-empty array, each as a PatchInfo [...] block
        // followed by a space. With one patch of version 5, for example, the text ends in
        // md5Value=... [PatchInfo [patchVersionCode=5, ...] ]].
        if (patchInfos != null && patchInfos.length > 0) {
            // patch array
            sb.append(" ");
            sb.append("[");

            for (PatchInfo patchInfo : patchInfos) {
                sb.append("PatchInfo [");
                sb.append("patchVersionCode").append("=").append(patchInfo.getVersionCode2());
                sb.append(", ");
                sb.append("patchUrl").append("=").append(patchInfo.getUrl4());
                sb.append(", ");
                sb.append("patchMd5Value").append("=").append(patchInfo.getMd5Value2());
                sb.append(", ");
                sb.append("patchSizeText").append("=").append(patchInfo.getSizeText());
                sb.append("] ");
            }

            sb.append("]");
        }

        sb.append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. readFromParcel reads the same fields in
        // the same sequence, so adding or moving a field means changing both methods together;
        // otherwise every later value is read from the wrong position.
        dest.writeInt(versionCode);
        dest.writeInt(miniVersionCode);
        dest.writeString(url);
        dest.writeString(lang);
        dest.writeString(explain);
        dest.writeString(versionName);
        dest.writeString(md5Value);

        // A null array is written as a count of zero, which the reader cannot tell apart from an
        // empty array.
        if (patchInfos == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(patchInfos.length);

            // Each patch takes exactly four values, an int and then three strings, matching the
            // four reads in readFromParcel's loop.
            for (PatchInfo patchInfo : patchInfos) {
                dest.writeInt(patchInfo.getVersionCode2());
                dest.writeString(patchInfo.getUrl4());
                dest.writeString(patchInfo.getMd5Value2());
                dest.writeString(patchInfo.getSizeText());
            }
        }
    }

    /**
     * Restores fields from a Parcel written by writeToParcel. The array is created on the first
     * loop pass only if patchInfos is still null, so with a count of zero the field is left as it
     * was.
     */
    public void readFromParcel(Parcel source) {
        versionCode = source.readInt();
        miniVersionCode = source.readInt();
        url = source.readString();
        lang = source.readString();
        explain = source.readString();
        versionName = source.readString();
        md5Value = source.readString();

        int length = source.readInt();

        for (int i = 0; i < length; i++) {
            if (patchInfos == null) {
                patchInfos = new PatchInfo[length];
            }

            patchInfos[i] = new PatchInfo();
            patchInfos[i].setVersionCode2(source.readInt());
            patchInfos[i].setUrl2(source.readString());
            patchInfos[i].setMd5Value2(source.readString());
            patchInfos[i].setSizeText(source.readString());
        }
    }

    /**
     * The Parcelable contract requires this static field, and the framework uses it to recreate
     * instances from a Parcel.
     */
    public static final Creator<AppVersion> CREATOR = new AppVersionCreator();

    public AppVersion() {
    }

    /**
     * Package-private, so code outside this package fills an instance from a Parcel through
     * CREATOR or by calling readFromParcel on an empty instance.
     */
    AppVersion(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Copies field by field from the service API type, mapping its accessors onto PatchInfo's
     * numbered setters. A null argument throws NullPointerException at the first getter, and a
     * null or empty patch array leaves patchInfos null. For example, a source with two patches
     * yields a two-element array in the same order, filled through index i.
     */
    public static AppVersion fromSdkAppVersion(sg.bigo.svcapi.AppVersion sdkVersion) {
        AppVersion v = new AppVersion();
        v.setVersionCode(sdkVersion.getVersionCode());
        v.setMiniVersionCode(sdkVersion.getMiniVersionCode());
        v.setUrl(sdkVersion.getUrl());
        v.setLang(sdkVersion.getLang());
        v.setExplain(sdkVersion.getExplain());
        v.setVersionName(sdkVersion.getVersionName());
        v.setMd5Value(sdkVersion.getMd5Value());

        sg.bigo.svcapi.AppVersion.PatchInfo[] sdkPatchInfos = sdkVersion.getPatchInfos();

        if (sdkPatchInfos != null && sdkPatchInfos.length > 0) {
            PatchInfo[] patchInfos = new PatchInfo[sdkPatchInfos.length];
            int i = 0;

            for (sg.bigo.svcapi.AppVersion.PatchInfo sdkPatchInfo : sdkPatchInfos) {
                PatchInfo patchInfo = new PatchInfo();
                patchInfo.setVersionCode2(sdkPatchInfo.getVersionCode());
                patchInfo.setUrl2(sdkPatchInfo.getUrl());
                patchInfo.setMd5Value2(sdkPatchInfo.getMd5Value());
                patchInfo.setSizeText(sdkPatchInfo.getSizeText());

                patchInfos[i] = patchInfo;
                i++;
            }

            v.setPatchInfos(patchInfos);
        }

        return v;
    }

    /**
     * Plain holder for one patch and not Parcelable itself, so AppVersion writes and reads its
     * four fields inline.
     */
    public static class PatchInfo {
        private int versionCode;            // patch version code
        private String url;                 // patch download url
        private String md5Value;            // patch md5 value
        private String sizeText;            // patch size text

        public int getVersionCode2() {
            return versionCode;
        }

        public void setVersionCode2(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getUrl4() {
            return url;
        }

        public void setUrl2(String url) {
            this.url = url;
        }

        public String getMd5Value2() {
            return md5Value;
        }

        public void setMd5Value2(String md5Value) {
            this.md5Value = md5Value;
        }

        public String getSizeText() {
            return sizeText;
        }

        public void setSizeText(String sizeText) {
            this.sizeText = sizeText;
        }
    }
}

/*
 * Carries a release description across Android process boundaries as a Parcelable: version codes,
 * download URL, MD5 text, language, explanation and an optional list of patches. fromSdkAppVersion
 * builds one from sg.bigo.svcapi.AppVersion by copying each value, writeToParcel flattens it, and
 * CREATOR rebuilds it through the package-private Parcel constructor, which calls readFromParcel.
 * The write and read methods must keep the same field order, since a Parcel stores values without
 * names.
 */
package sg.bigo.drarimex.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersion implements Parcelable {

    private int versionCode;
    private int miniVersionCode;
    private String url;
    private String lang;
    private String explain;
    private String versionName;    
    private String md5Value;
    private PatchInfo[] patchInfos;

    /**
     * Not Parcelable itself; AppVersion writes each entry inline as one int followed by three
     * strings, in the order readFromParcel reads them back.
     */
    public static class PatchInfo {
        private int patchVersionCode;
        private String patchUrl;
        private String patchMd5Value;
        private String patchSizeText;
        
        public int getPatchVersionCode() {
            return patchVersionCode;
        }
        
        public void setPatchVersionCode(int patchVersionCode) {
            this.patchVersionCode = patchVersionCode;
        }
        
        public String getPatchUrl() {
            return patchUrl;
        }
        
        public void setPatchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
        }
        
        public String getPatchMd5Value() {
            return patchMd5Value;
        }
        
        public void setPatchMd5Value(String patchMd5Value) {
            this.patchMd5Value = patchMd5Value;
        }
        
        public String getPatchSizeText() {
            return patchSizeText;
        }
        
        public void setPatchSizeText(String patchSizeText) {
            this.patchSizeText = patchSizeText;
        }        
    }
    
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    
    public int getMiniVersionCode() {
        return miniVersionCode;
    }

    public void setMiniVersionCode(int mMiniVersionCode) {
        this.miniVersionCode = mMiniVersionCode;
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
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AppVersion [versionCode=").append(versionCode);
        stringBuilder.append(", miniVersionCode=").append(miniVersionCode);
        stringBuilder.append(", url=").append(url);
        stringBuilder.append(", lang=").append(lang);
        stringBuilder.append(", explain=").append(explain);
        stringBuilder.append(", versionName=").append(versionName);
        stringBuilder.append(", md5Value=").append(md5Value);
        // The patch section is printed only when the array has at least one entry, so a null array
        // and an empty one print the same.
        if (patchInfos != null && patchInfos.length > 0) {
            stringBuilder.append(" [");
            for (PatchInfo patchInfo : patchInfos) {
                stringBuilder.append("PatchInfo [");
                stringBuilder.append("patchVersionCode").append(patchInfo.getPatchVersionCode());
                stringBuilder.append(", patchUrl=").append(patchInfo.getPatchUrl());
                stringBuilder.append(", patchMd5Value=").append(patchInfo.getPatchMd5Value());
                stringBuilder.append(", patchSizeText=").append(patchInfo.getPatchSizeText());
                stringBuilder.append("] ");
            }
            stringBuilder.append("]");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionCode);
        dest.writeInt(this.miniVersionCode);
        dest.writeString(this.url);
        dest.writeString(this.lang);
        dest.writeString(this.explain);
        dest.writeString(this.versionName);
        dest.writeString(this.md5Value);      
        // A null array is written as count 0, and readFromParcel then leaves patchInfos null, so
        // an empty array also comes back as null.
        if (patchInfos == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(patchInfos.length);
            // Each element is dereferenced here, so the array must not hold null entries.
            for (PatchInfo patchInfo : patchInfos) {
                dest.writeInt(patchInfo.getPatchVersionCode());
                dest.writeString(patchInfo.getPatchUrl());
                dest.writeString(patchInfo.getPatchMd5Value());
                dest.writeString(patchInfo.getPatchSizeText());
            }
        }
    } 

    public void readFromParcel(Parcel in) {
        versionCode = in.readInt();
        miniVersionCode = in.readInt(); 
        url = in.readString();
        lang = in.readString();
        explain = in.readString();
        versionName = in.readString();
        md5Value = in.readString();  
        // The array is allocated on the first pass of the loop, so a count of 0 reads no patch
        // data and leaves patchInfos as it was, null for a fresh object.
        int patchsSize = in.readInt();
        for(int i = 0; i < patchsSize; i++) {
            if (patchInfos == null) {
                patchInfos = new PatchInfo[patchsSize];
            }
            patchInfos[i] = new PatchInfo();
            patchInfos[i].setPatchVersionCode(in.readInt());
            patchInfos[i].setPatchUrl(in.readString());
            patchInfos[i].setPatchMd5Value(in.readString());
            patchInfos[i].setPatchSizeText(in.readString());
        }
    }

    /**
     * Parcelable needs this static field; the platform uses it to rebuild AppVersion objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<AppVersion> CREATOR =
            new Parcelable.Creator<AppVersion>() {
                public AppVersion createFromParcel(Parcel in) {
                    return new AppVersion(in);
                }

                public AppVersion[] newArray(int size) {
                    return new AppVersion[size];
                }
    };

    /**
     * Used by fromSdkAppVersion and by callers that fill the fields through the setters.
     */
    public AppVersion() {

    }

    /**
     * Package-private; reached through CREATOR.
     */
    AppVersion(Parcel in) {
        readFromParcel(in);
    }
    
    /**
     * appVersion and each of its patch entries must be non-null. Plain values are copied as they
     * are and each patch is rebuilt as this class's own PatchInfo in the same order; a null or
     * empty source array leaves patchInfos null.
     */
    public static AppVersion fromSdkAppVersion(sg.bigo.svcapi.AppVersion appVersion) {
        AppVersion version = new AppVersion();
        version.versionCode     = appVersion.getVersionCode();
        version.miniVersionCode = appVersion.getMiniVersionCode();
        version.url             = appVersion.getUrl();
        version.lang            = appVersion.getLang();
        version.explain         = appVersion.getExplain();
        version.versionName     = appVersion.getVersionName();
        version.md5Value        = appVersion.getMd5Value();
        sg.bigo.svcapi.AppVersion.PatchInfo[] infos = appVersion.getPatchInfos();
        if(infos != null && infos.length > 0) {
            version.patchInfos = new PatchInfo[infos.length]; 
            int index = 0;
            for(sg.bigo.svcapi.AppVersion.PatchInfo info : infos) {
                PatchInfo patchInfo = new PatchInfo();
                patchInfo.setPatchVersionCode(info.getPatchVersionCode());
                patchInfo.setPatchUrl(info.getPatchUrl());
                patchInfo.setPatchMd5Value(info.getPatchMd5Value());
                patchInfo.setPatchSizeText(info.getPatchSizeText());
                version.patchInfos[index++] = patchInfo;
            }
        }
        return version;
    }
    
}

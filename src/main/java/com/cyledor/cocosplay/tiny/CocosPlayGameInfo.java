/*
 * A plain holder for one game's data: identifiers, download links, version names and codes,
 * display fields and counters. All fields are public and mutable, with no validation. Strings and
 * mGameMode stay null, and numeric fields stay 0, until a caller assigns them. toString renders
 * every field into a single line.
 */
package com.cyledor.cocosplay.tiny;

public class CocosPlayGameInfo {

    /*
     * Game Key
     */
    public String mGameKey;

    /*
     * 游戏Package Name
     */
    public String mPackageName;

    /*
     * 游戏apk信息
     */
    public String mPluginApkName;

    /*
     * 游戏下载链接
     */
    public String mDownloadUrl;

    /*
     * 游戏完整包下载链接
     */
    public String mFullGameDownloadUrl;

    /*
     * 游戏名称
     */
    public String mGameName;

    /*
     * 游戏版本名称
     */
    public String mGameVersion;

    /*
     * 游戏版本号
     */
    public int mGameVersionCode;

    /*
     * 游戏热更包版本号
     */
    public int mGameHotVersionCode;

    /*
     * 宿主包版本名称
     */
    public String mGameGenuineVersion;

    /*
     * 宿主包版本号
     */
    public int mGameGenuineVersionCode;

    /*
     * 场景Manifest Version
     */
    public long mSceneManifestVersion;

    /*
     * 游戏引擎版本号
     */
    public String mEngineVersion;

    /*
     * 游戏模式
     */
    public CocosPlayGameModeEnum mGameMode;

    /*
     * 游戏icon链接
     */
    public String mIconLink;

    /*
     * 游戏描述
     */
    public String mDescription;

    /*
     * 游戏横竖方向
     */
    public int mOrientation;

    /*
     * 游戏星级
     */
    public int mStar;

    /*
     * 游戏时长
     */
    public int mDuration;

    /**
     * Like the other int fields, this has no range check and defaults to 0; toString prints it
     * right after mDuration.
     */
    public int mCorner;

    /**
     * A plain int that stays 0 until assigned; toString prints it between mCorner and
     * mOfflineSupport.
     */
    public int mStatus;

    /**
     * A plain int that stays 0 until assigned; toString prints it just before mPrefetchType.
     */
    public int mOfflineSupport;

    /*
     * 游戏预取状态
     */
    public int mPrefetchType;

    /*
     * 游戏点击数
     */
    public int mClickCount;

    /**
     * Lists all 24 fields in declaration order as name=value pairs inside "CocosPlayGameInfo
     * [...]". Null strings print as "null", and mGameMode uses its enum's own toString. A fresh
     * object therefore prints "mGameKey=null" and "mGameVersionCode=0".
     */
    @Override
    public String toString() {
        return "CocosPlayGameInfo [mGameKey=" + mGameKey + ", mPackageName=" + mPackageName + ", mPluginApkName="
                + mPluginApkName + ", mDownloadUrl=" + mDownloadUrl + ", mFullGameDownloadUrl="
                + mFullGameDownloadUrl + ", mGameName=" + mGameName + ", mGameVersion=" + mGameVersion
                + ", mGameVersionCode=" + mGameVersionCode + ", mGameHotVersionCode=" + mGameHotVersionCode
                + ", mGameGenuineVersion=" + mGameGenuineVersion + ", mGameGenuineVersionCode="
                + mGameGenuineVersionCode + ", mSceneManifestVersion=" + mSceneManifestVersion + ", mEngineVersion="
                + mEngineVersion + ", mGameMode=" + mGameMode + ", mIconLink=" + mIconLink + ", mDescription="
                + mDescription + ", mOrientation=" + mOrientation + ", mStar=" + mStar + ", mDuration=" + mDuration
                + ", mCorner=" + mCorner + ", mStatus=" + mStatus + ", mOfflineSupport=" + mOfflineSupport
                + ", mPrefetchType=" + mPrefetchType + ", mClickCount=" + mClickCount + "]";
    }
}

package com.velroto.superyellowpage.biz.offlinefile;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.velroto.superyellowpage.modelbean.PkgInfo;

/**
 * 离线数据请求
 */

public interface FilePkgBiz {

    //检测所有离线文件是否有更新
    void checkOfflineFileUpdate(AsyncJobListener listener);

    /**
     * 下载离线文件
     */
    void downloadOfflineFile(AsyncJobListener listener, PkgInfo pkgInfo);

    /**
     * Copies a bundled offline file from assets to outPath. The boolean reports whether the copy
     * succeeded.
     */
    boolean copyAssetsOfflineFile(String assetsPath, String outPath);

    /**
     * Downloads the package described by pkgInfo alone. The overloads below add an explicit URL,
     * file name, save path or download type.
     */
    void downloadFile(PkgInfo pkgInfo);

    /**
     * The type picks which kind of offline file is being fetched, and with it how the file is
     * handled.
     */
    void downloadFile(PkgInfo pkgInfo, String url, String filename, DldType type);

    /**
     * @param pkgInfo  ：文件安装包信息
     * @param url      : 目标文件下载路径
     * @param filename ：文件安装包名字
     * @param savePath ：文件安装包保存路径
     */
    void downloadFile(PkgInfo pkgInfo, String url, String filename, String savePath);

    /**
     * @param url      ：下载目标url
     * @param filename ：下载目标url的名字
     * @param savePath ：下载目标url的保存路径
     */
    void downloadFile(String url, String filename, String savePath);

    /**
     * @param url      ：下载目标url
     * @param filename ：下载目标url的名字
     * @param savePath ：下载目标url的保存路径
     */
    void downloadFile(String url, String filename, String savePath, DldType type);

}

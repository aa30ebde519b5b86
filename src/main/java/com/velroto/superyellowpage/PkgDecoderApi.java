package com.velroto.superyellowpage;

import android.content.Context;

import com.velroto.superyellowpage.biz.offlinefile.DldType;
import com.velroto.superyellowpage.modelbean.OfflinePkgInfos;
import com.velroto.superyellowpage.modelbean.PkgInfo;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;

/**
 * The offline data packages: looking a number up in them, checking the server for newer ones and
 * downloading them.
 */
public interface PkgDecoderApi {

    /** Looks the number up in the city's package ("d{cityId}_it.dat" and "d{cityId}.dat"). */
    RecognitionTelephone decodeDataByTelnum(int cityId, String telNum);

    /** Looks the number up in the given index and data files of a folder. */
    RecognitionTelephone decodeDataByTelnum(int cityId, String dirPath, String itFileName, String dataFileName, String telNum);

    /** Makes sure the base package is unpacked (from the bundled copy when needed); whether it is there. */
    boolean initOfflineFile();

    /** The newer country package the server offers, or null. */
    PkgInfo checkPkgUpdate(Context context);

    /** Downloads and unpacks the country package. */
    void downloadPkg(Context context, PkgInfo pkgInfo);

    /** Downloads and unpacks a package into a folder under the storage root. */
    void downloadFile(Context context, PkgInfo pkgInfo, String dir, String fileName, DldType type);

    /** The data files (hot lines, mobile ranges, reverse lookup, flags) that have newer versions, or null. */
    OfflinePkgInfos newCheckPkgUpdate(Context context);

    /** Downloads the data files of a check and records their versions. */
    void newDownloadPkg(Context context, OfflinePkgInfos pkgInfos);
}

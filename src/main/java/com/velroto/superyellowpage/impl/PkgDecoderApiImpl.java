package com.velroto.superyellowpage.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.http.RequestVo;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.PkgDecoderApi;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.biz.offlinefile.DldType;
import com.velroto.superyellowpage.business.TelNumberDatDecoder;
import com.velroto.superyellowpage.modelbean.OfflinePkgInfo;
import com.velroto.superyellowpage.modelbean.OfflinePkgInfos;
import com.velroto.superyellowpage.modelbean.PkgInfo;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.parser.OfflinePkgInfosParser;
import com.velroto.superyellowpage.parser.PkgInfoParser;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;
import com.velroto.superyellowpage.utils.Utils;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The offline data packages: number lookups in the unpacked data files, the country package
 * (checked against the city list's "offline" version) and the separately versioned data files.
 */
public class PkgDecoderApiImpl implements PkgDecoderApi {

    private static final String TAG = PkgDecoderApiImpl.class.getSimpleName();
    /**
     * Followed by the data file's name, e.g. "offline_ver_hot", holding its installed version.
     */
    private static final String PREF_VERSION = "offline_ver_";
    /**
     * When this file exists the offline data counts as installed.
     */
    private static final String HOME_FILE = "c0.json";

    /** Each separately versioned data file and the file its package unpacks to. */
    private static final Map<String, String> DATA_FILES = new LinkedHashMap<String, String>();

    static {
        DATA_FILES.put("hot", "d0.dat");
        DATA_FILES.put("mobiloc", "mobiloc.dat");
        DATA_FILES.put("bkwd", "d_bkwd.dat");
        DATA_FILES.put("flag", FileUtil.FLAG_FILE);
    }

    private final Context context;
    private final SharedPreferencesUtility sp;
    /** The city list answer of the last check that found a newer country package. */
    private String pendingCityJson;

    PkgDecoderApiImpl(Context context) {
        this.context = context;
        this.sp = LogicBizFactory.createSharedPreferencesUtility(context);
    }

    @Override
    public RecognitionTelephone decodeDataByTelnum(int cityId, String telNum) {
        return decodeDataByTelnum(cityId, Constant.BASE_PATH + Constant.APP_SUB_DIRNAME,
                "d" + cityId + "_it.dat", "d" + cityId + ".dat", telNum);
    }

    @Override
    public RecognitionTelephone decodeDataByTelnum(int cityId, String dirPath, String itFileName, String dataFileName,
            String telNum) {
        // The number is trimmed first; an empty number or a missing file gives null without
        // touching the decoder.
        String tel = Utils.trimTelNum(telNum);
        if (TextUtils.isEmpty(tel) || !new File(dirPath + itFileName).isFile()
                || !new File(dirPath + dataFileName).isFile()) {
            return null;
        }
        TelNumberDatDecoder decoder = LogicBizFactory.createTelNumberDatDecoder();
        // The lock keeps lookups on one decoder from interleaving; it only excludes others if the
        // factory hands out a shared decoder.
        synchronized (decoder) {
            try {
                return decoder.decodeDatByTelNum(tel, cityId, dirPath, itFileName, dataFileName);
            } catch (RuntimeException e) {
                Logger.e(TAG, "decode " + dataFileName + " failed: " + e);
                return null;
            }
        }
    }

    @Override
    public boolean initOfflineFile() {
        File home = new File(Constant.APP_DB_PATH + HOME_FILE);
        // Installed data is never replaced here; this only does the first install.
        if (home.isFile()) {
            return true;
        }
        String asset = findBundledPackage();
        if (asset == null) {
            Logger.i(TAG, "no offline data and no bundled package");
            return false;
        }
        // Success needs both the copy's report and the home file existing afterwards.
        return LogicBizFactory.createFilePkgBiz(context).copyAssetsOfflineFile("", asset) && home.isFile();
    }

    /** The bundled country package "0_{key prefix}_{version}.zip", or null. */
    private String findBundledPackage() {
        // Without four key characters there is no prefix to match.
        if (Constant.API_KEY == null || Constant.API_KEY.length() < 4) {
            return null;
        }
        // For example, a key starting "ab12" matches "0_ab12_37.zip" and "0_AB12_37.ZIP". Quoting
        // keeps regex characters in the prefix literal.
        Pattern p = Pattern.compile("0_" + Pattern.quote(Constant.API_KEY.substring(0, 4)) + "_\\d+\\.zip",
                Pattern.CASE_INSENSITIVE);
        try {
            // Only the assets root is searched; the first match in listing order wins.
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    if (p.matcher(name).matches()) {
                        return name;
                    }
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "assets not listed: " + e);
        }
        return null;
    }

    @Override
    public PkgInfo checkPkgUpdate(Context context) {
        String json = request(context, "citylist/", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        PkgInfo local = new PkgInfo();
        // Id 0 is the country package; its local version is the "offline" version in the stored
        // city list.
        local.setId(0);
        local.setVer(LogicBizFactory.createCityDataBiz().getOfflineVersionInCity());
        PkgInfoParser parser = new PkgInfoParser();
        parser.setPkg(local);
        try {
            PkgInfo newer = parser.parseJSON(json);
            // Null means no newer package, so the new city list is stored and used at once.
            // Otherwise it waits until downloadPkg installs the package.
            if (newer == null) {
                FileUtil.writeStringToDisk(json, Constant.APP_DB_PATH, FileUtil.CITY_FILE);
                ApplicationMap.getInstance().setCityJsonStr(json);
            } else {
                pendingCityJson = json;
            }
            return newer;
        } catch (JSONException e) {
            Logger.e(TAG, "city list not understood: " + e);
            return null;
        }
    }

    @Override
    public void downloadPkg(Context context, PkgInfo pkgInfo) {
        // One second of slack for coarse file times: a download starting at 10.7 s gives 9.7 s, so
        // a file stamped 10.0 s still counts as new.
        long start = System.currentTimeMillis() - 1000;
        LogicBizFactory.createFilePkgBiz(context).downloadFile(pkgInfo);
        File home = new File(Constant.APP_DB_PATH + HOME_FILE);
        // Only a home file written during this download proves the package went in; otherwise the
        // city list stays pending.
        if (pendingCityJson != null && home.isFile() && home.lastModified() >= start) {
            FileUtil.writeStringToDisk(pendingCityJson, Constant.APP_DB_PATH, FileUtil.CITY_FILE);
            ApplicationMap.getInstance().setCityJsonStr(pendingCityJson);
            pendingCityJson = null;
        }
    }

    @Override
    public void downloadFile(Context context, PkgInfo pkgInfo, String dir, String fileName, DldType type) {
        LogicBizFactory.createFilePkgBiz(context).downloadFile(pkgInfo, dir, fileName, type);
    }

    @Override
    public OfflinePkgInfos newCheckPkgUpdate(Context context) {
        Map<String, String> versions = localVersions();
        String json = request(context, "offline/", versions);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        OfflinePkgInfosParser parser = new OfflinePkgInfosParser();
        parser.setVersion(versions);
        try {
            return parser.parseJSON(json);
        } catch (JSONException e) {
            Logger.e(TAG, "offline versions not understood: " + e);
            return null;
        }
    }

    @Override
    public void newDownloadPkg(Context context, OfflinePkgInfos pkgInfos) {
        if (pkgInfos == null) {
            return;
        }
        for (OfflinePkgInfo info : pkgInfos.getPkgs()) {
            String target = DATA_FILES.get(info.getFileName());
            // Files the server names but the map lacks, and entries without a link, are skipped.
            if (target == null || TextUtils.isEmpty(info.getFull_link())) {
                continue;
            }
            long start = System.currentTimeMillis() - 1000;
            // Downloaded as "{name}.zip" into the app folder; success is judged by the mapped file
            // below.
            LogicBizFactory.createFilePkgBiz(context).downloadFile(info.getFull_link(), Constant.APP_SUB_DIRNAME,
                    info.getFileName() + ".zip", DldType.InternalFile);
            File data = new File(Constant.APP_DB_PATH + target);
            // The version is stored only when the unpacked file is fresh, so after a failed
            // install the next check still reports the old version.
            if (data.isFile() && data.lastModified() >= start) {
                sp.putString(PREF_VERSION + info.getFileName(), info.getFull_ver());
                if (FileUtil.FLAG_FILE.equals(target)) {
                    // the marked-numbers index is rebuilt from the new file on the next lookup
                    ApplicationMap.getInstance().indexList.clear();
                    ApplicationMap.getInstance().tagClassesMap.clear();
                }
            } else {
                Logger.e(TAG, "package " + info.getFileName() + " not installed");
            }
        }
    }

    /** The installed version of each data file ("0" when it was never installed). */
    private Map<String, String> localVersions() {
        Map<String, String> versions = new HashMap<String, String>();
        for (String name : DATA_FILES.keySet()) {
            versions.put(name, sp.getString(PREF_VERSION + name, "0"));
        }
        // The flag version comes from the tag decoder, replacing the stored one.
        versions.put("flag", LogicBizFactory.createTelNumberTagDecoder().getVersion());
        return versions;
    }

    /**
     * A GET to the API server's path with the key, device and app (and the given parameters);
     * null without a service key, without network or on any failure.
     */
    private String request(Context context, String path, Map<String, String> params) {
        if (TextUtils.isEmpty(Constant.API_KEY) || !NetUtils.hasNetwork(context)) {
            return null;
        }
        StringBuilder url = new StringBuilder(Constant.API_HOST).append(path)
                .append("?apikey=").append(Constant.API_KEY)
                .append("&uid=").append(Constant.GLOBLE_DEVICE_ID)
                .append("&app=").append(Constant.APP_NAME);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Values go in unencoded, e.g. "&hot=0&mobiloc=3".
                url.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        RequestVo vo = new RequestVo();
        vo.context = context;
        vo.requestUrl = url.toString();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", Utils.setCookie(context));
        vo.headers = headers;
        try {
            return NetUtils.get(vo);
        } catch (IOException e) {
            // A network failure ends as null, the same as having no network.
            Logger.e(TAG, "request " + path + " failed: " + e);
            return null;
        }
    }
}

package com.velroto.superyellowpage.recognition.biz;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.http.RequestVo;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.PkgDecoderApi;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.business.MobilocDatDecoder;
import com.velroto.superyellowpage.db.biz.DAOBizFactory;
import com.velroto.superyellowpage.db.biz.NecessaryLogsDaoBiz;
import com.velroto.superyellowpage.db.biz.RecognizeDaoBiz;
import com.velroto.superyellowpage.db.biz.TelephoneDaoBiz;
import com.velroto.superyellowpage.impl.VelrotoApiFactory;
import com.velroto.superyellowpage.modelbean.CallLogItem;
import com.velroto.superyellowpage.modelbean.City;
import com.velroto.superyellowpage.modelbean.MobileLocation;
import com.velroto.superyellowpage.modelbean.NecessaryLogs;
import com.velroto.superyellowpage.modelbean.Province;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.velroto.superyellowpage.modelbean.TelephoneNum;
import com.velroto.superyellowpage.parser.RecognitionEntityParser;
import com.velroto.superyellowpage.parser.RecognitionListEntityParser;
import com.velroto.superyellowpage.recognition.RecognitionTagApi.NetworkLimitation;
import com.velroto.superyellowpage.recognition.RecognitionTagApi.RecognitionCallback;
import com.velroto.superyellowpage.utils.AES;
import com.velroto.superyellowpage.utils.CipherUtil;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;
import com.velroto.superyellowpage.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class RecognitionBizimpl implements RecognitionBiz {

    private static final String TAG = RecognitionBizimpl.class.getSimpleName();

    private Context context;
    private PkgDecoderApi pkgDecoderApi;
    private RecognitionEntityParser recParser;
    private RecognitionListEntityParser recListParser;
    private RecognizeDaoBiz recognizeDaoBiz;
    private SharedPreferencesUtility sp;
    private TelephoneDaoBiz telephoneDaoBiz;
    private NecessaryLogsDaoBiz necessaryLogsDaoBiz;

    // 每次查询日志个数
    private static final int NecessaryLogsCount = 50;

    long timeS = 0;

    public RecognitionBizimpl(Context context) {
        this.context = context;
        recParser = new RecognitionEntityParser();
        recognizeDaoBiz = DAOBizFactory.createRecognizeDaoBiz(context);
        telephoneDaoBiz = DAOBizFactory.createTelephoneDaoBiz(context);
        necessaryLogsDaoBiz = DAOBizFactory.createNecessaryLogsDaoBiz(context);
        pkgDecoderApi = VelrotoApiFactory.createFileDecoderApi(context);
        sp = LogicBizFactory.createSharedPreferencesUtility(context);
    }

    @Override
    public RecognitionTelephone queryNumberInfoSmart(final CallLogItem CallItem, boolean cache,
                                                     NetworkLimitation networkLimitation, RecognitionCallback callback) {

        if (CallItem == null || CallItem.getNumber() == null || CallItem.getNumber().equals("")) {
            return null;
        }

        CallItem.setNumber(Utils.trimTelNum(CallItem.getNumber()));

        if (CallItem == null || CallItem.getNumber() == null || CallItem.getNumber().equals("")) {
            return null;
        }


        Logger.d(TAG, "IN queryNumberInfoSmart");
        Logger.d(TAG, "queryNum:" + CallItem.getNumber());
        Logger.d(TAG, "num" + (CallItem.getNumber() != null ? CallItem.getNumber() : "null"));

        timeS = System.currentTimeMillis();

        RecognitionTelephone entity = null;

        // 1. 从数据库中查询
        entity = recognizeDaoBiz.getRecognitionEntity(CallItem.getNumber());
        if (entity != null) {
            List<TelephoneNum> otherTels = telephoneDaoBiz.getAll(CallItem.getNumber());
            if (otherTels != null) {
                entity.setOtherTels(otherTels.toArray(new TelephoneNum[otherTels.size()]));
            }
            if (Utils.isExceedUpdateTime(entity.getDateTime())) {
                updateInfoOnline(CallItem, networkLimitation, callback);
            }
            final RecognitionTelephone sourceEntity = entity;
            Logger.d(TAG, "从 数据库 查询到结果！" + (System.currentTimeMillis() - timeS) + "ms:" + sourceEntity);
            return sourceEntity;
        }

        // 2. 从分包文件热线中查询
        String ydRoot = Constant.BASE_PATH + Constant.APP_SUB_DIRNAME;
        if (new File(ydRoot + "d0_it.dat").exists() && new File(ydRoot + "d0.dat").exists()) {
            entity = pkgDecoderApi.decodeDataByTelnum(0, CallItem.getNumber());
        }
        if (entity != null) {
            final RecognitionTelephone sourceEntity = entity;
            Logger.d(TAG, "从 热线 查询到结果！" + (System.currentTimeMillis() - timeS) + "ms+" + sourceEntity);
            updateInfoOnline(CallItem, networkLimitation, callback);
            return sourceEntity;
        }

        // 3. 从分包文件高频中查询
        if (new File(ydRoot + "d_bkwd_it.dat").exists()  && new File(ydRoot + "d_bkwd.dat").exists()) {
            entity = pkgDecoderApi.decodeDataByTelnum(0, ydRoot, "d_bkwd_it.dat", "d_bkwd.dat", CallItem.getNumber());
        }
        if (entity != null) {
            final RecognitionTelephone sourceEntity = entity;
            Logger.d(TAG, "从 高频 查询到结果！" + (System.currentTimeMillis() - timeS) + "ms:" + sourceEntity);
            updateInfoOnline(CallItem, networkLimitation, callback);
            return sourceEntity;
        }

        // 4. 从黑名单文件中查询
        RecognitionTelephone tagEntity;

        if (!new File(Constant.APP_DB_PATH, "flag").exists()) {
            Logger.e(TAG, "flag文件不存在");
            tagEntity = null;
        } else {
            tagEntity = LogicBizFactory.createTelNumberTagDecoder().decodeTagByTelNum(CallItem.getNumber(),
                    ApplicationMap.getInstance().indexList, ApplicationMap.getInstance().tagClassesMap,
                    Constant.APP_DB_PATH, "flag");
        }
        if (tagEntity != null) {
            final RecognitionTelephone fDecoder = tagEntity;
            Logger.e(TAG, "从 黑名单 获取到结果！" + (System.currentTimeMillis() - timeS) + "ms:" + fDecoder);
            updateInfoOnline(CallItem, networkLimitation, callback);
            return getMobileLoc(CallItem.getNumber(), tagEntity);
        }


        if (!"https://apis.recognition.example/".contains("apis-partner")) {
            // 5. 从联网API中查询
            if (networkLimitation != NetworkLimitation.ALLLIMIT && NetUtils.hasNetwork(context)) {
                entity = queryNumberInfoOnline(CallItem, 1000);
                if (entity != null) {
                    final RecognitionTelephone fentity = entity;
                    Logger.e(TAG, "从 线上 获取到结果！" + (System.currentTimeMillis() - timeS) + "ms:" + fentity);
                    return fentity;
                }
            }
        }
        else {
            updateInfoOnline(CallItem, networkLimitation, callback);
        }

        entity = getMobileLoc(CallItem.getNumber(), null);

        return entity;
    }

    private RecognitionTelephone getMobileLoc(String num, RecognitionTelephone rt) {

        Logger.d(TAG, "IN getMobileLoc");
        String cityName = getCityIdByNumber(Utils.trimTelNum(num));
        RecognitionTelephone entity;
        if (cityName != null) {
            if (rt == null) {
                entity = new RecognitionTelephone();
            } else {
                entity = rt;
            }
            entity.setLocation(cityName);
            TelephoneNum tel = new TelephoneNum();
            tel.setTelNum(num);
            entity.setTel(tel);

            if (rt != null) {
                Logger.d(TAG, "从 黑名单和归属地 查询到结果！" + (System.currentTimeMillis() - timeS) + "ms:" + entity);
            } else {
                Logger.d(TAG, "从 归属地 查询到结果！" + (System.currentTimeMillis() - timeS) + "ms:" + entity);
            }
            return entity;
        } else {
            Logger.d(TAG, "从 归属地 没有 查询到结果！");
        }

        if (rt == null) {
            Logger.e(TAG, "没有获取到结果！");
        }

        return rt;
    }

    private void updateInfoOnline(final CallLogItem CallItem,
                                  NetworkLimitation networkLimitation, final RecognitionCallback callback) {

        Logger.d(TAG, "IN updateInfoOnline");
        // 根据传入的连网限制是否进行连接服务器更新
        switch (networkLimitation) {
            case WIFILIMIT:
                if (NetUtils.isWifiDataEnable(context)) {
                    updateInfoExector(CallItem, callback);
                } else {
                    if (callback != null) {
                        callback.recognitionFailed();
                    }
                }
                break;

            case MOBILELIMIT:
                if (NetUtils.hasNetwork(context)) {
                    updateInfoExector(CallItem, callback);
                } else {
                    if (callback != null) {
                        callback.recognitionFailed();
                    }
                }
                break;

            case ALLLIMIT:
                if (callback != null) {
                    callback.recognitionFailed();
                }
                break;

            default:
                break;
        }
    }

    private void updateInfoExector(final CallLogItem CallItem, final RecognitionCallback callback) {
        ThreadManager.getInstance().getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RecognitionTelephone entity = queryNumberInfoOnline(CallItem, 0);
                    if (callback != null && entity != null) {
                        // 提示界面更新
                        callback.recognitionSuccess(entity);
                    } else if (callback != null && entity == null) {
                        // 做一些失败操作
                        callback.recognitionFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通过电话号码返回归属地名称
     */
    private String getCityIdByNumber(String callLogContent) {
        String cityName = null;

        if (!new File(Constant.BASE_PATH + Constant.APP_SUB_DIRNAME
                + "city.json").exists()) {
            return null;
        } else {
            if (ApplicationMap.getInstance().cityList == null
                    || ApplicationMap.getInstance().cityList.size() < 1
                    || ApplicationMap.getInstance().proList == null
                    || ApplicationMap.getInstance().proList.size() < 1) {
                ApplicationMap.getInstance().setCityJsonStr(
                        FileUtil.readCityJsonStr());
            }

            // 是手机号
            if (Utils.isMobiPhoneNum(callLogContent)) {

                if (!new File(Constant.BASE_PATH + Constant.APP_SUB_DIRNAME
                        + "mobiloc.dat").exists()) {
                    return cityName;

                } else {
                    MobilocDatDecoder mobilocDatDecoder = new MobilocDatDecoder(
                            Constant.BASE_PATH + Constant.APP_SUB_DIRNAME,
                            "mobiloc.dat");
                    MobileLocation mobileLocation = mobilocDatDecoder
                            .searchTelLocationByNumber(callLogContent);

                    if (mobileLocation != null) {
                        Logger.i(TAG,
                                "query local db cid = "
                                        + mobileLocation.getCityId());
                        String city = getCityById(context,
                                mobileLocation.getCityId());
                        String pro = getProvinceById(mobileLocation
                                .getProvinceId());
                        if (city == null) {
                            Logger.i(TAG, "city not found, cid = "
                                    + mobileLocation.getCityId());
                        } else if (city.equals(pro)) {
                            cityName = city
                                    + Utils.getMobileOperatorType(mobileLocation
                                    .getMobileOperatorType());
                        } else {
                            cityName = pro
                                    + city
                                    + Utils.getMobileOperatorType(mobileLocation
                                    .getMobileOperatorType());
                        }

                    }
                }

            }
            // 不是手机号
            else {

                // 固话 不加区号
                if (Utils.isFixedPhoneNumber(callLogContent)) {
                    Logger.d(TAG, "fix tel without areacode");
                    int cityId = sp.getInt("LocationCityId", 0);
                    cityName = getCityById(context, cityId);
                }
                else {
                    // 带区号
                    if (callLogContent.startsWith("0")
                            && callLogContent.length() >= 4) {
                        Logger.d(TAG, "fix number with areacode");
                        String areaCode = callLogContent.substring(1, 3);
                        int cityID = getCityIdByAreaCode(areaCode);
                        if (cityID == 0) {
                            areaCode = callLogContent.substring(1, 4);
                            cityID = getCityIdByAreaCode(areaCode);
                        }
                        Logger.d(TAG, "areacode = " + areaCode);
                        cityName = getCityById(context, cityID);

                        int provinceId = getProvinceByCityId(cityID);
                        if (provinceId != -1) {
                            String provinceName = getProvinceById(provinceId);
                            if (!provinceName.equals(cityName)) {
                                cityName = provinceName + cityName;
                            }
                        }
                    }
                    else {
                        Logger.d(TAG, "hotline and service number");
                    }
                }
            }
        }
        return cityName;
    }

    private String getProvinceById(int id) {
        for (Province p : ApplicationMap.getInstance().proList) {
            if (p != null && p.getId() != 0 && p.getId() == id) {
                return p.getName();
            }
        }

        return null;
    }

    private String getCityById(Context context, int id) {
        for (City c : ApplicationMap.getInstance().cityList) {
            if (c != null && c.getId() != 0 && c.getId() == id) {
                return c.getName();
            }
        }

        return null;
    }

    private int getCityIdByAreaCode(String areaCode) {
        for (City c : ApplicationMap.getInstance().cityList) {
            if (c != null && c.getAreaCode() != null
                    && c.getAreaCode().equals(areaCode)) {
                return c.getId();
            }
        }

        return 0;
    }

    private int getProvinceByCityId(int cid) {
        for (City c : ApplicationMap.getInstance().cityList) {
            if (c != null && c.getId() != 0 && c.getId() == cid) {
                return c.getPid();
            }
        }

        return -1;
    }

    @Override
    public RecognitionTelephone queryNumberInfoOnline(final CallLogItem item, int timeOut) {
        Logger.i(TAG, "IN queryNumberInfoOnline");

        if (TextUtils.isEmpty(Constant.API_SECRET)) {
            Constant.API_SECRET = sp.getString("apiSecret", "");
        }

        if (TextUtils.isEmpty(Constant.API_SECRET)) {
            Logger.i(TAG, "apiSecret is dismiss");
            return null;
        }

        // 取密钥前27位，插入业务参数后生成签名
        String prefixStr = Constant.API_SECRET.substring(0, 27);

        RequestVo reqVo = new RequestVo();
        reqVo.context = context;
        if (timeOut != 0) {
            reqVo.connectionTimeout = timeOut;
            reqVo.soTimeout = timeOut;
        }

        RecognitionTelephone entity = null;
        try {
            String USER_ID = Constant.GLOBLE_DEVICE_ID;

            StringBuffer sb = new StringBuffer();

            String tel = Utils.trimTelNum(item.getNumber());
            if (tel == null) {
                Logger.i(TAG, "tel is null, no need query! ");
                return null;
            }

            Map<?, ?> gsmCellLocation = Utils.getGSMCellLocation(context);

            String mcc = "" + gsmCellLocation.get("mcc");
            String mnc = "" + gsmCellLocation.get("mnc");
            String lac = "" + gsmCellLocation.get("lac");
            String cid = "" + gsmCellLocation.get("cellId");

            sb.append(prefixStr)
                    .insert(6, USER_ID)
                    .insert(13 + USER_ID.length(), tel)
                    .insert(17 + USER_ID.length() + tel.length(), USER_ID)
                    .insert(21 + 2 * USER_ID.length() + tel.length(),
                            Constant.API_KEY).insert(sb.toString().length(), tel);

            String sig = CipherUtil.md5(sb.toString());
            String urlEncodeTel = URLEncoder.encode(tel, "UTF-8");

            String uri = "https://apis.recognition.example/".concat("resolvetel/").concat("?tel=")
                    .concat(urlEncodeTel)

                    .concat("&uid=")
                    .concat(USER_ID)

                    .concat("&apikey=")
                    .concat(Constant.API_KEY)

                    .concat("&sig=")
                    .concat(sig.substring(5, 37))
                    .concat("&v=2")

                    .concat("&mcc=")
                    .concat(mcc)
                    .concat("&mnc=")
                    .concat(mnc)
                    .concat("&lac=")
                    .concat(lac)
                    .concat("&cid=")
                    .concat(cid);

            String requestContentLog = "";
            // 上传日志
            if (NetUtils.isWifiDataEnable(context)) {
                List<NecessaryLogs> logList = necessaryLogsDaoBiz.getTopN(NecessaryLogsCount);
                Iterator<NecessaryLogs> ite = logList.iterator();
                String str = "";
                while (ite.hasNext()) {
                    NecessaryLogs log = ite.next();
                    String content = AES.Decrypt(log.getContent(), Constant.API_KEY, "0102030405060708");
                    str = str + log.getType() + ":" + content + ";";
                }

                if (!TextUtils.isEmpty(str)) {
                    requestContentLog = AES.Encrypt(str, Constant.API_KEY, "0102030405060708");
                }

                if (!TextUtils.isEmpty(requestContentLog)) {
                    uri += "&ref=".concat(Uri.encode(requestContentLog));
                }
            }
            //getLine1Number()返回设备的手机号码。
            TelephonyManager tm = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            String localtel = tm.getLine1Number();
            if (null != localtel && localtel.length() > 0) {
                uri += "&localtel=".concat(Uri.encode(localtel));
            }
            if (1 <= item.getType() && item.getType() <= 5) {
                uri += "&calltype=".concat("" + item.getType());
            }
            //类型不在范围内时按 calltype="5" 计算
            else {
                uri += "&calltype=".concat("5");
            }

            reqVo.requestUrl = uri;

            Logger.i(TAG, "url : " + uri);

            if (recParser == null) {
                recParser = new RecognitionEntityParser();
            }

            String json = NetUtils.post(reqVo);
            if (!TextUtils.isEmpty(json)) {
                Logger.i(TAG, "json:" + json);

                entity = recParser.parseJSON(json);

                if (!TextUtils.isEmpty(requestContentLog)) {
                    necessaryLogsDaoBiz.deleteTopN(NecessaryLogsCount);
                }
            } else {
                Logger.i(TAG, "json is null");
            }

            if (entity != null && entity.getTel() != null) {
                entity.getTel().setTelNum(item.getNumber());
            }

            if (entity != null && entity.getTel() == null) {
                entity.setTel(new TelephoneNum());
                entity.getTel().setTelNum(item.getNumber());
            }

            if (entity != null) {
                Logger.i(TAG, "insert telephone");
                recognizeDaoBiz.insert(entity);
                telephoneDaoBiz.generalInsert(entity.getOtherTels(), entity.getTel().getTelNum());
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return entity;
    }

    //最大一次最大查询极限
    private static final int maxNum = 30;

    @Override
    public List<RecognitionTelephone> queryNumberInfoBatch(List<CallLogItem> calllogList) {
        if (calllogList == null || calllogList.size() > maxNum) {
            throw new IllegalArgumentException("calllogList is null or calllogList size exceed 30");
        }
        Logger.i(TAG, "queryNumberInfoBatch");
        ArrayList<RecognitionTelephone> entity = new ArrayList<RecognitionTelephone>(calllogList.size());
        HashMap<String, ArrayList<Integer>> requestServerNumberMap = new HashMap<String, ArrayList<Integer>>();
        ArrayList<CallLogItem> requestServerNumberList = new ArrayList<CallLogItem>();

        for (int i = 0; i < calllogList.size(); i++) {
            entity.add(null);
            CallLogItem callLog = calllogList.get(i);
            Logger.i(TAG, "request Number : " + callLog.getNumber());
            if (TextUtils.isEmpty(callLog.getNumber().trim())) {
                Logger.i(TAG, "request Number is null ! ");
                continue;
            }
            // 1. 从数据库中查询
            RecognitionTelephone rt = recognizeDaoBiz.getRecognitionEntity(callLog.getNumber());
            if (rt != null) {
                entity.set(i, rt);
                Logger.i(TAG, "query from db number : " + callLog.getNumber() + "---rt : " + entity.get(i).getLocation());
                continue;
            }
            Logger.i(TAG, "save to request server map and list number : " + callLog.getNumber());
            //保存到在线请求集合
            saveRequestServerNumber(requestServerNumberMap, callLog, i, requestServerNumberList);
        }
        Logger.i(TAG, "requestServerNumberList size :  " + requestServerNumberList.size());
        //2.从服务器请求数据。
        if (requestServerNumberList.size() > 0) {
            requestNumberInfoToServer(requestServerNumberList, entity, requestServerNumberMap);
        }
        for (int i = 0; i < entity.size(); i++) {
            RecognitionTelephone rt = entity.get(i);
            if (rt != null) {
                Logger.i(TAG, "result number : " + rt.getTel().getTelNum() + "--i : " + i);
            } else {
                Logger.i(TAG, " rt == null: i : " + i);
            }
        }
        return entity;
    }

    /***
     * 从服务端获取多个号码归属地
     */
    private void requestNumberInfoToServer(ArrayList<CallLogItem> requestServerNumberList, ArrayList<RecognitionTelephone> entity, HashMap<String, ArrayList<Integer>> requestServerNumberMap) {
        List<RecognitionTelephone> fromServerReponse = queryNumberInfoFromServer(requestServerNumberList);
        if (fromServerReponse == null) {
            Logger.i(TAG, "fromServerReponse == null");
        } else {

            for (RecognitionTelephone rt : fromServerReponse) {

                if (rt != null && rt.getTel() != null && !TextUtils.isEmpty(rt.getTel().getTelNum())) {
                    Logger.i(TAG, "requestServerNumberList result number : " + rt.getTel().getTelNum());
                    if (requestServerNumberMap.containsKey(rt.getTel().getTelNum())) {
                        ArrayList<Integer> indexList = requestServerNumberMap.get(rt.getTel().getTelNum());
                        for (Integer index : indexList) {
                            entity.set(index, rt);
                        }
                    }
                }
            }

        }
    }

    private void saveRequestServerNumber(HashMap<String, ArrayList<Integer>> requestServerNumberMap, CallLogItem callLog, int i, ArrayList<CallLogItem> requestServerNumberList) {
        if (requestServerNumberMap.containsKey(callLog.getNumber())) {
            ArrayList<Integer> linkIndex = requestServerNumberMap.get(callLog.getNumber());
            linkIndex.add(i);
            Logger.i(TAG, "saveRequestServerNumber == map has the number  : " + callLog.getNumber());
        } else {
            Logger.i(TAG, "saveRequestServerNumber == save to map and list number  : " + callLog.getNumber());
            ArrayList<Integer> linkIndex = new ArrayList<Integer>();
            linkIndex.add(i);
            requestServerNumberMap.put(callLog.getNumber(), linkIndex);
            requestServerNumberList.add(callLog);
        }
    }

    /***
     * 批量查询单次连接请求服务端返回多个号码的归属地信息集合，
     * 单次最多请求30个号码，
     */
    private List<RecognitionTelephone> queryNumberInfoFromServer(List<CallLogItem> callList) {
        StringBuffer stringbuff = new StringBuffer();
        StringBuffer tels = new StringBuffer();
        StringBuffer calltype = new StringBuffer();
        for (int i = 0; callList != null && i < callList.size(); i++) {

            String tel = Utils.trimTelNum(callList.get(i).getNumber());
            int type = callList.get(i).getType();
            stringbuff.append(tel);

            tels.append("\"")
                    .append(tel)
                    .append("\"");
            if (type == 1) {
                calltype.append("\"")
                        .append("1")
                        .append("\"");
            } else if (type == 2) {
                calltype.append("\"")
                        .append("2")
                        .append("\"");
            } else if (type == 3) {
                calltype.append("\"")
                        .append("3")
                        .append("\"");
            } else {
                calltype.append("\"")
                        .append("5")
                        .append("\"");
            }

            if (i != callList.size() - 1) {

                tels.append(",");

                calltype.append(",");
            }
        }

        String uid = Constant.GLOBLE_DEVICE_ID;
        String apiSecret = Constant.API_SECRET.substring(27, 53);
        StringBuffer temp = new StringBuffer();
        temp.append(apiSecret)
                .insert(6, uid)
                .insert(13 + uid.length(), Constant.API_KEY)
                .insert(
                        17 + uid.length() + Constant.API_KEY
                                .length(), uid)
                .insert(
                        21 + 2 * uid.length() + Constant.API_KEY
                                .length(), stringbuff.toString())
                .insert(temp.length(),
                        Constant.API_KEY);
        String sig = CipherUtil.md5(temp.toString());
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = "https://apis.recognition.example/".concat("batchresolvetel/");

        Logger.i(TAG, "reqVo.requestUrl : " + reqVo.requestUrl);
        HashMap<String, String> requestDataMap = new HashMap<String, String>();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer params = new StringBuffer();
        String localtel = tm.getLine1Number();
        if (null != localtel && localtel.length() > 0) {
            params.append("{\"apikey\":\"").append(Constant.API_KEY)
                    .append("\",\"v\":\"2")
                    .append("\",\"uid\":\"").append(uid)
                    .append("\",\"localtel\":\"").append(Uri.encode(localtel))
                    .append("\",\"sig\":\"").append(sig.substring(7, 39))
                    .append("\",\"calltype\":[").append(calltype.toString())
                    .append("]")
                    .append(",\"tels\":[").append(tels.toString()).append("]}");
        } else {
            params.append("{\"apikey\":\"").append(Constant.API_KEY)
                    .append("\",\"v\":\"2")
                    .append("\",\"uid\":\"").append(uid)
                    .append("\",\"sig\":\"").append(sig.substring(7, 39))
                    .append("\",\"tels\":[").append(tels.toString()).append("]}");
        }
        Logger.i("SUPERYELLOWPAGE", "params:" + params.toString());
        requestDataMap.put("i", params.toString());
        if (recListParser == null) {
            recListParser = new RecognitionListEntityParser();
        }

        reqVo.requestDataMap = requestDataMap;
        reqVo.context = context;
        List<RecognitionTelephone> entity = null;
        try {

            String json = NetUtils.post(reqVo);
            if (!TextUtils.isEmpty(json)) {
                Logger.i(TAG, "entity json :  " + json);

                entity = recListParser.parseJSON(json);
            } else {
                Logger.i(TAG, "entity json :  null");
            }

            if (entity != null && entity.size() > 0) {
                Logger.i("queryNumberInfoBatch", "entity size  : " + entity.size() + "  phoneList size : " + callList.size());
                recognizeDaoBiz.insertBatch(entity);
                for (int i = 0; i < entity.size(); i++) {
                    RecognitionTelephone rt = entity.get(i);
                    if (!telNumIsEmpty(rt)) {
                        if (i < callList.size()) {
                            Logger.i("queryNumberInfoBatch", " i : " + i + "-rt.getTel() : " + rt.getTel().getTelNum() + "--" + callList.get(i).getNumber());
                            //这里需要把传入的tel重新设置
                            rt.getTel().setTelNum(callList.get(i).getNumber());
                            telephoneDaoBiz.generalInsert(rt.getOtherTels(), rt.getTel()
                                    .getTelNum());
                        }
                    } else {
                        Logger.i("Task", "this number is null " + entity.get(i));
                    }
                }
            }

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private boolean telNumIsEmpty(RecognitionTelephone rt) {
        if (rt != null && rt.getTel() != null && (!TextUtils.isEmpty(rt.getTel().getTelNum()))) {
            return false;
        }
        return true;
    }

}

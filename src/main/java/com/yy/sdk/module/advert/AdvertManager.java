/*
 * Requests adverts and splash-page entrances from the server and routes each answer back to the
 * caller's callback. fetchAdvert and fetchSplashPageAd each open a RequestManager entry, store the
 * callback in it, build a request carrying the entry's seqId with app, uid and package details,
 * register the entry and send. onData, the PacketListener for both response URIs, parses the
 * answer and finds the entry again by seqId. Both request kinds share one RequestManager, so each
 * handler checks the stored callback's type before calling it.
 */
package com.yy.sdk.module.advert;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.advert.PAppGetAdvertReq;
import com.yy.sdk.protocol.advert.PAppGetAdvertRes;
import com.yy.sdk.protocol.advert.PCS_AppStartUpPushReq;
import com.yy.sdk.protocol.advert.PCS_AppStartUpPushRes;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

public class AdvertManager extends AdvertService.Stub implements PacketListener {
    private Handler handler;
    private Context context;
    /**
     * Source of the app id, uid and phone, read afresh each time a request is built.
     */
    private AppConfig appConfig;
    private Connection connection;
    private RequestManager requestManager;

    public AdvertManager(Context context, AppConfig appConfig, Connection connection) {
        this.context = context;
        this.appConfig = appConfig;
        this.connection = connection;
        this.handler = ThreadUtil.getHandler();
        // The RequestManager shares this handler and the connection; it hands out the seqIds that
        // tie answers to requests.
        this.requestManager = new RequestManager(connection, this.handler);
        // Without these registrations onData never runs for the answers: 805917 is the URI onData
        // parses as the advert answer and 614173 as the splash answer, the same values passed as
        // the second argument of each send.
        connection.registerListener(805917, this);
        connection.registerListener(614173, this);
    }

    @Override
    public void fetchAdvert(AdvertCallback callback) {
        BaseLogger.debug("Lib.AdvertManager", "fetchAdvert");
        RequestManager.EntryInfoResult entryInfo = this.requestManager.newEntry();
        // The wrapper type is what lets handleAdvertRes tell this entry apart from a splash entry.
        entryInfo.callback = new FetchAdvertCallback(callback);
        PAppGetAdvertReq request = new PAppGetAdvertReq();
        request.appId = this.appConfig.getAppId();
        request.seqId = entryInfo.seqId;
        request.uid = this.appConfig.getUid();
        // These two keys are always sent; the package and channel keys below need a non-null
        // context.
        request.params.put("device_type", "2");
        request.params.put("phone", String.valueOf(this.appConfig.getPhone()));
        if (this.context != null) {
            try {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                String ver = packageInfo.versionName;
                // version is left out when versionName is null or empty, while versionName itself
                // is always sent, as "" in that case.
                if (!TextUtils.isEmpty(ver)) {
                    request.params.put("version", ver);
                }
                request.params.put("versionName", packageInfo.versionName == null ? "" : packageInfo.versionName);
                request.params.put("versionCode", String.valueOf(packageInfo.versionCode));
                request.params.put("packageName", packageInfo.packageName == null ? "" : packageInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String channel = AppConfig.getChannel(this.context);
            if (channel == null) {
                channel = "";
            }
            request.params.put("channel", channel);
        }
        BaseLogger.info("Lib.AdvertManager", "fetchAdvert " + request.params);
        // The entry is registered before the send, so an answer that comes back at once already
        // finds it by seqId.
        this.requestManager.addEntry(entryInfo, new AdvertRequestTimeout());
        // Sent as request URI 805661, with 805917 named as the URI of the expected answer.
        this.connection.send(ProtoHelper.protoToByteBuffer(805661, request), 805917);
    }

    @Override
    public void fetchSplashPageAd(SplashCallback callback) {
        RequestManager.EntryInfoResult entryInfo = this.requestManager.newEntry();
        entryInfo.callback = callback;
        PCS_AppStartUpPushReq request = new PCS_AppStartUpPushReq();
        request.appId = this.appConfig.getAppId();
        request.uid = this.appConfig.getUid();
        request.seqId = entryInfo.seqId;
        // The same platform value, 2, that fetchAdvert sends as device_type.
        request.platform = 2;
        // Unlike fetchAdvert there is no version or phone key; with a null context the request
        // carries only appId, uid, seqId and platform.
        if (this.context != null) {
            try {
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
                request.params.put("versionName", packageInfo.versionName == null ? "" : packageInfo.versionName);
                request.params.put("versionCode", String.valueOf(packageInfo.versionCode));
                request.params.put("packageName", packageInfo.packageName == null ? "" : packageInfo.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String channel = AppConfig.getChannel(this.context);
            if (channel == null) {
                channel = "";
            }
            request.params.put("channel", channel);
        }
        // the sequence id is logged as an unsigned value
        BaseLogger.info("Lib.AdvertManager", "SplashPageAd seq:" + (0xffffffffL & request.seqId) + " " + request.params);
        this.requestManager.addEntry(entryInfo, new AdvertRequestTimeout());
        this.connection.send(ProtoHelper.protoToByteBuffer(613917, request), 614173);
    }

    @Override
    public void onData(int uri, ByteBuffer rawData, boolean notUseCompress) {
        // Byte order is set before anything is read; the header is skipped only when
        // notUseCompress is true, so unmarshall starts at the body in both cases.
        rawData.order(ByteOrder.LITTLE_ENDIAN);
        if (notUseCompress) {
            ProtoHelper.skipHeader(rawData);
        }
        // Packets on any other URI are ignored.
        if (uri == 805917) {
            BaseLogger.debug("Lib.AdvertManager", "fetchAdvert res");
            PAppGetAdvertRes res = new PAppGetAdvertRes();
            try {
                res.unmarshall(rawData);
                handleAdvertRes(res);
            } catch (InvalidProtocolData e) {
                // A parse failure is only logged; the caller's callback is not called from here.
                BaseLogger.info("Lib.AdvertManager", "AppUserInfoMgr unmarshall PAppGetAdvertRes fail", e);
            }
        } else if (uri == 614173) {
            PCS_AppStartUpPushRes res2 = new PCS_AppStartUpPushRes();
            try {
                res2.unmarshall(rawData);
                handleStartUpPushRes(res2);
            } catch (InvalidProtocolData e2) {
                BaseLogger.info("Lib.AdvertManager", "PCS_AppStartUpPushRes unmarshall failed", e2);
            }
        }
    }

    private void handleAdvertRes(PAppGetAdvertRes res) {
        BaseLogger.debug("Lib.AdvertManager", "fetchAdvert res:" + res);
        RequestManager.EntryInfoResult entryInfo = this.requestManager.getEntry(res.seqId);
        // getEntry gives null when no pending request has this seqId; the instanceof check also
        // drops an entry that holds a SplashCallback.
        if (entryInfo != null && (entryInfo.callback instanceof FetchAdvertCallback)) {
            try {
                // resCode 0 means success; any other value is passed on unchanged as the failure
                // code.
                if (res.resCode == 0) {
                    ((FetchAdvertCallback) entryInfo.callback).onGetAdvertSuccess(res.adverts);
                } else {
                    ((FetchAdvertCallback) entryInfo.callback).onGetAdvertFailed(res.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleStartUpPushRes(PCS_AppStartUpPushRes res) {
        RequestManager.EntryInfoResult entry = this.requestManager.getEntry(res.seqId);
        if (entry != null && (entry.callback instanceof SplashCallback)) {
            if (res.resCode == 0) {
                // The entrances are flattened into three parallel arrays that share one index:
                // with two entrances, ids[0], hrefs[0] and iconUrls[0] all come from the first and
                // index ends at 2.
                int[] entranceIds = new int[res.entrances.size()];
                String[] entranceHrefs = new String[entranceIds.length];
                String[] entranceIconUrls = new String[entranceIds.length];
                int index = 0;
                for (PCS_AppStartUpPushReq.EntranceInfo info : res.entrances) {
                    entranceIds[index] = info.id;
                    entranceHrefs[index] = info.href;
                    entranceIconUrls[index] = info.iconUrl;
                    index++;
                }
                try {
                    ((SplashCallback) entry.callback).onGetSplashAdSuccess(entranceIds, entranceHrefs, entranceIconUrls);
                    // Returning here keeps a successful answer from also reaching
                    // onGetSplashAdFailed, even when the success call throws.
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Reached only when resCode is not 0.
            try {
                ((SplashCallback) entry.callback).onGetSplashAdFailed(res.resCode);
            } catch (RemoteException e2) {
                e2.printStackTrace();
            }
        }
    }
}

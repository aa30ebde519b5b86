/*
 * Service-side implementation of the update interface. Patch calls are guarded by a state flag in
 * a private preferences file, set to 1 while a patch runs and back to 0 afterwards. An update
 * check stores its listener in a RequestManager entry keyed by sequence id and sends the request
 * over the connection. Either the matching response, delivered through onData, or the timeout
 * listener then reports back to that listener.
 */
package com.yy.sdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.yy.sdk.module.RequestManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.update.SDKUpdateLibInfo;
import com.yy.sdk.protocol.update.SDKUpdateReq;
import com.yy.sdk.protocol.update.SDKUpdateRes;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymobilepatch.GarvaToPatch;
import com.lorlator.mobile.util.NativeCrashLogger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

public class UpdateManager extends IUpdateManager.UpdateManagerStub implements PacketListener {
    private Handler handler = null;
    private Context context = null;
    private Connection sender = null;
    private RequestManager requestManager;

    public UpdateManager(Context ctx, Connection sender) {
        this.context = ctx;
        this.sender = sender;
        this.handler = ThreadUtil.getHandler();
        requestManager = new RequestManager(sender, handler);

        NativeCrashLogger.init(ctx);
        // Registers for the response uri used by checkSDKUpdate, so responses reach onData.
        sender.registerListener(620061, this);
    }

    @Override
    public boolean applyPatch(String filepath) {
        boolean success = false;
        // A stored 1 means a patch started and never reset the flag, for example because the
        // process died or the patch call threw. Every later attempt is then refused and returns
        // false.
        if (getPatchState() == 1) {
            Log.e("UpdateManager", "Patch is unavailable on the device");
        } else {
            setPatchState(1);
            success = GarvaToPatch.applyPatch(this.context, new File(filepath));
            setPatchState(0);
        }
        return success;
    }

    @Override
    public boolean applyPatchWithArgs(String filepath, String soname, String method) {
        boolean success = false;
        if (getPatchState() == 1) {
            Log.e("UpdateManager", "Patch is unavailable on the device");
        } else {
            setPatchState(1);
            success = GarvaToPatch.applyPatchWithArgs(this.context, new File(filepath), soname, method);
            setPatchState(0);
        }
        return success;
    }

    private int getPatchState() {
        SharedPreferences sharedPref = this.context.getSharedPreferences("PATCHMANAGER", Context.MODE_PRIVATE);
        return sharedPref.getInt("PATCHMANAGER_STATE", 0);
    }

    private void setPatchState(int state) {
        SharedPreferences sharedPref = this.context.getSharedPreferences("PATCHMANAGER", Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();
        editor.putInt("PATCHMANAGER_STATE", state);
        editor.commit();
    }

    @Override
    public void checkSDKUpdate(int targetMask, int version, ISDKCheckUpdateListener callback) {
        RequestManager.EntryInfoResult entry = requestManager.createEntry();
        SDKUpdateReq req = new SDKUpdateReq();
        // The request carries the entry's sequence id, which handleSDKCheckUpdateRes later uses to
        // find this callback.
        req.seqId = entry.seq;
        req.appId = targetMask;
        req.version = version;
        entry.callback = callback;
        requestManager.sendRequest(entry, new CheckTimeoutListener(this));
        // Sent with the request uri and with the response uri the constructor registered for.
        this.sender.send(ProtoCodec.pack(619805, req), 620061);
    }

    private void handleSDKCheckUpdateRes(SDKUpdateRes res) {
        BaseLogger.info("UpdateManager", "handleSDKCheckUpdateRes:" + res.seqId + "," + res.resultCode);
        RequestManager.EntryInfoResult entry = requestManager.getEntry(res.seqId);
        // A response with no matching entry, or whose callback is not an update listener, is
        // dropped.
        if (entry != null && entry.callback instanceof ISDKCheckUpdateListener) {
            ISDKCheckUpdateListener listener = (ISDKCheckUpdateListener) entry.callback;
            // The list is copied into an array for the parcelable call; an empty list gives a
            // zero-length array.
            SDKUpdateLibInfo[] dst = new SDKUpdateLibInfo[res.libs.size()];
            for (int i = 0; i < res.libs.size(); i++) {
                dst[i] = res.libs.get(i);
            }
            try {
                listener.onUpdateInfo(res.resultCode, res.version, dst);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onData(int uri, ByteBuffer buffer, boolean hasSeq) {
        // Byte order is set before any read, since the header check and unmarshalling both read
        // from this buffer.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The header is checked only for packets flagged as carrying a sequence.
        if (hasSeq) {
            ProtoCodec.checkHeader(buffer);
        }

        if (uri == 620061) {
            SDKUpdateRes res = new SDKUpdateRes();
            try {
                res.unmarshall(buffer);
            } catch (InvalidProtocolData ex) {
                BaseLogger.warnWithThrowable("UpdateManager", "parse PCS_SDKCheckUpdateRes failed", ex);
                return;
            }
            handleSDKCheckUpdateRes(res);
        }
    }
}

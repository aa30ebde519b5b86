package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.iheima.community.mediashare.personalpage.IVideoCommunityCallback;
import com.yy.sdk.module.community.CommunityManager;
import com.yy.sdk.module.community.CommunityUris;
import com.yy.sdk.module.community.CommunityWire;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.userinfo.UserInfoField;
import com.yy.sdk.util.BaseLogger;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/**
 * The video community's typed user-info queries: the type (7 a post's poster, 8 a user's fields),
 * a sub type, a key and the key-value fields (1 the uid, 2 the post id) go to the server, which
 * answers with the users' columns.
 */
public final class VideoCommunityService {

    private VideoCommunityService() {
    }

    /** The users' columns the query finds. */
    public static void sendRequest(int type, int subType, String key, List<UserInfoField> fields,
            VideoCommunityApi.ResultCallback<Map<Integer, Map<String, String>>> callback)
            throws YYServiceUnboundException {
        // This goes through FeedManager with a single URI. The message is the own uid, the
        // sequence, type, subType, key, then the fields.
        FeedManager.send(CommunityUris.USER_FIELDS_QUERY,
                CommunityLink.uidSeq().putInt(type).putInt(subType).putString(key).putList(fields, UserInfoField.class),
                new CommunityManager.Decoder<Map<Integer, Map<String, String>>>() {
                    @Override
                    public Map<Integer, Map<String, String>> decode(ByteBuffer in) throws InvalidProtocolData {
                        return CommunityWire.userColumns(in);
                    }
                }, callback);
    }

    /** The same query; the binder callback hears 0 or the failure code. */
    public static void fetchUserFields(int type, int subType, String key, List<UserInfoField> fields,
            final IVideoCommunityCallback callback) throws YYServiceUnboundException {
        sendRequest(type, subType, key, fields, new VideoCommunityApi.ResultCallback<Map<Integer, Map<String, String>>>() {
            @Override
            public void onResult(Map<Integer, Map<String, String>> users) {
                // The users' columns are dropped here. The binder hears only 0.
                tell(0);
            }

            @Override
            public void onFailed(int reason) {
                tell(reason);
            }

            // Success and failure share this path, and a binder failure is only logged. The tag
            // matches VideoCommunityApi's, so both classes log under one name.
            void tell(int err) {
                try {
                    callback.onResult(err);
                } catch (RemoteException e) {
                    BaseLogger.warn("yymeet-community", "fetchUserFields: " + e);
                }
            }
        });
    }
}

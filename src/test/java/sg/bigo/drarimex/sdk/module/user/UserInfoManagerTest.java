package sg.bigo.drarimex.sdk.module.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import sg.bigo.drarimex.cache.UserCacheManager;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactCache;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.FakeLink;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMapListRes;
import sg.bigo.drarimex.sdk.protocol.userinfo.ByteArrayData;
import sg.bigo.drarimex.sdk.protocol.userinfo.ShortIntData;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.svcapi.LoginCallback;
import sg.bigo.svcapi.push.PushService;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The user search, email unbind and password change of the user module: requests, answers, the
 * search's timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {
    private FakeLink link;
    private UserInfoManager manager;
    private int[] foundUids;
    private AppUserInfoMap[] foundInfos;
    private int failure = -1;

    private final UserInfoCallback listener = new UserInfoCallback.Stub() {
        @Override
        public void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) {
            foundUids = uids;
            foundInfos = infos;
        }

        @Override
        public void onFailed(int code) {
            failure = code;
        }
    };

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        link = new FakeLink();
        manager = new UserInfoManager(context, new AppConfig(context), link.as(PushService.class),
                link.as(ServiceClient.class), link.as(PushRouter.class));
    }

    @Test
    public void searchByNameReachesTheListenerWithTheUsersFound() {
        manager.queryUserByName("alice", listener);

        assertEquals(51485, link.lastUri());
        ByteBuffer body = link.lastBody();
        body.getInt();
        int seq = body.getInt();

        AppUserInfoMapListRes res = new AppUserInfoMapListRes();
        res.seqId = seq;
        res.key = "alice";
        AppUserInfoMap info = new AppUserInfoMap();
        info.infos.put("nick_name", "Alice");
        res.users.put(1001, info);
        link.answer(51741, res);

        assertArrayEquals(new int[] {1001}, foundUids);
        assertEquals("Alice", foundInfos[0].infos.get("nick_name"));
        assertEquals(-1, failure);
    }

    @Test
    public void searchWithoutAnswerFailsWith13() {
        manager.queryUserByName("bob", listener);

        Shadows.shadowOf(ThreadHandlers.getReqHandler().getLooper()).idleFor(20, TimeUnit.SECONDS);

        assertEquals(13, failure);
    }

    @Test
    public void aPulledNameReplacesTheCachedOne() {
        ContactInfoStruct cached = new ContactInfoStruct();
        cached.uid = 8;
        cached.name = "Dave";
        ContactCache.getInstance().cacheContact(cached);
        ContactInfoStruct pulled = new ContactInfoStruct();
        pulled.uid = 8;
        pulled.name = "David";
        HashMap<Integer, ContactInfoStruct> users = new HashMap<Integer, ContactInfoStruct>();
        users.put(8, pulled);

        UserCacheManager.getInstance().updateContacts(users);

        assertEquals("David", ContactCache.getInstance().getContact(8).name);
    }

    @Test
    public void unbindingTheEmailGoesOutAndItsAnswerReachesTheCallback() {
        final boolean[] done = new boolean[1];
        manager.setAlias("mail@example.com", new ServiceCallback.Stub() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(int code) {
                failure = code;
            }
        });

        assertEquals(136989, link.lastUri());
        ByteBuffer body = link.lastBody();
        ShortIntData res = new ShortIntData();
        res.resCode = 200;
        res.seqId = body.getInt(body.limit() - 4);
        link.answer(137245, res);

        assertTrue(done[0]);
        assertEquals(-1, failure);
    }

    @Test
    public void aPasswordChangeWithoutPinSendsTheCurrentPasswordKeyedWithTheAccountSalt() throws Exception {
        final PushService linkPush = link.as(PushService.class);
        final Bundle account = new Bundle();
        account.putInt("result_code", 0);
        account.putByteArray("salt", "accountsalt".getBytes());
        PushService push = (PushService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PushService.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("queryAccount")) {
                        return method.invoke(linkPush, args);
                    }
                    ((LoginCallback) args[4]).onResult(account);
                    return null;
                });
        Context context = RuntimeEnvironment.getApplication();
        manager = new UserInfoManager(context, new AppConfig(context), push,
                link.as(ServiceClient.class), link.as(PushRouter.class));

        manager.saveUserData(null, "current1".getBytes(), "newpass1".getBytes(), "newsalt".getBytes(), null);

        assertEquals(51997, link.lastUri());
        ByteArrayData req = new ByteArrayData();
        req.unmarshall(link.lastBody());
        assertEquals(NetworkUtil.encryptPassword("current1", "accountsalt".getBytes()), new String(req.dataA));
        assertEquals(NetworkUtil.encryptPassword("newpass1", "newsalt".getBytes()), new String(req.dataB));
    }

    @Test
    public void contactColumnsMakeAContact() {
        AppUserInfoMap info = new AppUserInfoMap();
        info.infos.put("nick_name", "Carol");
        info.infos.put("data1", "http://a/b.png");
        info.infos.put("data2", ContactInfoFactory.buildExtraInfo("1", "1990-01-02", "hi", null, null));

        sg.bigo.drarimex.iheima.contacts.ContactInfoStruct c = ContactInfoFactory.toContactInfo(null, 7, info);

        assertEquals(7, c.uid);
        assertEquals("Carol", c.name);
        assertEquals("http://a/b.png", c.headIconUrl);
        assertEquals("1", c.gender);
        assertEquals("1990-01-02", c.birthday);
        assertEquals("hi", c.personalStatus);
    }
}

package com.garvato.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garvato.core.account.AccountCenterCoreImpl;
import com.garvato.core.account.IAccountCenterCore;
import com.garvato.core.bowknot.BowknotCore;
import com.garvato.core.bowknot.BowknotCoreImpl;
import com.garvato.core.channel.audience.AudienceCore;
import com.garvato.core.channel.heart.ChannelHeartCore;
import com.garvato.core.channel.heart.ChannelHeartCoreImpl;
import com.garvato.core.channel.heart.IChannelHeartCore;
import com.garvato.core.channel.miccard.MicCardCore;
import com.garvato.core.channel.micinfo.MicInfoCore;
import com.garvato.core.channel.micinfo.MicInfoCoreImpl;
import com.garvato.core.channel.revenue.ChannelRevenueCore;
import com.garvato.core.channel.richesttop.RichestTopCore;
import com.garvato.core.channel.vote.VoteCore;
import com.garvato.core.common.CommonCore;
import com.garvato.core.flower.FlowerCore;
import com.garvato.core.flower.FlowerCoreImpl;
import com.garvato.core.gift.GiftConfigObserver;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.gift.GiftCoreImpl;
import com.garvato.core.live.HomeCore;
import com.garvato.core.live.LiveCore;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.noble.INobleCore;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.noble.NobleCoreImpl;
import com.garvato.core.operatorcus.IOperatorCustomizationCore;
import com.garvato.core.operatorcus.OperatorCore;
import com.garvato.core.operatorcus.OperatorCoreImpl;
import com.garvato.core.operatorcus.OperatorCustomizationCore;
import com.garvato.core.override.IOverrideCore;
import com.garvato.core.override.OverrideCoreImpl;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.PayCore;
import com.garvato.core.pay.PayCoreImpl;
import com.garvato.core.pcu.ITerminalReport;
import com.garvato.core.pcu.PcuCore;
import com.garvato.core.pcu.TerminalReportImpl;
import com.garvato.core.profile.ProfileCore;
import com.garvato.core.profile.ProfileCoreImpl;
import com.garvato.core.search.SearchClient;
import com.garvato.core.search.SearchCoreImpl;
import com.garvato.core.sensitivewords.SensitiveWordsCore;
import com.garvato.core.sensitivewords.SensitiveWordsCoreImpl;
import com.garvato.core.sharpgirl.SharpTabsCore;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.core.statistic.StatisticCoreImpl;
import com.garvato.core.statistic.TimeStatisticCore;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeCoreImpl;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveCore;
import com.garvato.core.truelove.TrueLoveCoreImpl;
import com.garvato.core.truelove.TrueloveCore;
import com.garvato.core.utils.ConnectivityCoreImpl;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelCoreImpl;
import com.garvato.core.channel.ChatTargetCore;
import com.garvato.core.config.ConfigCore;
import com.garvato.core.ent.EntCoreImpl;
import com.garvato.core.im.ImCore;
import com.garvato.core.media.MediaCore;
import com.garvato.core.media.MediaCoreImpl;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.MobileCore;
import com.garvato.core.user.UserCoreImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry of the live-channel cores and of their clients. A core is registered as an
 * interface with its implementation and made on first use; getCore returns null for one that was
 * never registered. Clients are objects that implement ICoreClient interfaces or mark methods with
 * ClientEvent; notifyClients calls the named method on each client of an interface, on the main
 * thread.
 */
public class CoreManager {
    private static final String TAG = "CoreManager";

    /**
     * The application context when init got one. Null before init, and kept across destroy.
     */
    private static Context context;
    /**
     * Maps interface to implementation. One class may be the value of several interfaces, which
     * then share one core object.
     */
    private static final Map<Class<?>, Class<?>> coreClasses = new ConcurrentHashMap<>();
    /**
     * Maps interface to its made core. getCore fills it lazily.
     */
    private static final Map<Class<?>, Object> cores = new ConcurrentHashMap<>();
    /** client interface -> its registered receivers */
    private static final Map<Class<?>, List<Receiver>> receivers = new ConcurrentHashMap<>();
    /**
     * Made on the first notify from a background thread.
     */
    private static Handler mainHandler;

    /** One registered object and the methods it answers for one client interface. */
    private static final class Receiver {
        final Object target;
        /** null when the target implements the interface itself */
        final Map<String, List<Method>> methods;

        Receiver(Object target, Map<String, List<Method>> methods) {
            this.target = target;
            this.methods = methods;
        }
    }

    /** Keeps the application context and registers the cores the app starts with. */
    public static synchronized void init(Context ctx) {
        // A null context leaves any earlier one in place. The application context is kept so that
        // no activity is held for the app's lifetime.
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        // registerIfAbsent keeps any registerCore made before init, so a default can be replaced
        // beforehand. Calling init twice changes nothing.
        registerIfAbsent(EntCoreImpl.class, EntCoreImpl.class);
        registerIfAbsent(IConnectivityCore.class, ConnectivityCoreImpl.class);
        registerIfAbsent(IOverrideCore.class, OverrideCoreImpl.class);
        registerIfAbsent(IAuthCore.class, AuthCoreImpl.class);
        registerIfAbsent(IUserCore.class, UserCoreImpl.class);
        registerIfAbsent(MobileCore.class, MobileCore.class);
        registerIfAbsent(ImCore.class, ImCore.class);
        registerIfAbsent(ConfigCore.class, ConfigCore.class);
        registerIfAbsent(IAccountCenterCore.class, AccountCenterCoreImpl.class);
        registerIfAbsent(ChannelCore.class, ChannelCoreImpl.class);
        registerIfAbsent(ChatTargetCore.class, ChatTargetCore.class);
        registerIfAbsent(MediaCore.class, MediaCoreImpl.class);
        registerIfAbsent(ProfileCore.class, ProfileCoreImpl.class);
        registerIfAbsent(SubscribeCore.class, SubscribeCoreImpl.class);
        registerIfAbsent(MicInfoCore.class, MicInfoCoreImpl.class);
        registerIfAbsent(MicCardCore.class, MicCardCore.class);
        registerIfAbsent(AudienceCore.class, AudienceCore.class);
        registerIfAbsent(RichestTopCore.class, RichestTopCore.class);
        registerIfAbsent(ChannelRevenueCore.class, ChannelRevenueCore.class);
        registerIfAbsent(VoteCore.class, VoteCore.class);
        // Several interfaces below map to one implementation, and getCore hands all of them the
        // same object.
        registerIfAbsent(ChannelHeartCore.class, ChannelHeartCoreImpl.class);
        registerIfAbsent(IChannelHeartCore.class, ChannelHeartCoreImpl.class);
        registerIfAbsent(GiftConfigObserver.class, GiftCoreImpl.class);
        registerIfAbsent(GiftCore.class, GiftCoreImpl.class);
        registerIfAbsent(FlowerCore.class, FlowerCoreImpl.class);
        registerIfAbsent(BowknotCore.class, BowknotCoreImpl.class);
        registerIfAbsent(NobleCore.class, NobleCoreImpl.class);
        registerIfAbsent(INobleCore.class, NobleCoreImpl.class);
        registerIfAbsent(IEntIdentityCore.class, NobleCoreImpl.class);
        registerIfAbsent(TrueLoveCore.class, TrueLoveCoreImpl.class);
        registerIfAbsent(TrueloveCore.class, TrueLoveCoreImpl.class);
        registerIfAbsent(ITrueLoveCore.class, TrueLoveCoreImpl.class);
        registerIfAbsent(OperatorCore.class, OperatorCoreImpl.class);
        registerIfAbsent(OperatorCustomizationCore.class, OperatorCoreImpl.class);
        registerIfAbsent(IOperatorCustomizationCore.class, OperatorCoreImpl.class);
        registerIfAbsent(StatisticCore.class, StatisticCoreImpl.class);
        registerIfAbsent(TimeStatisticCore.class, StatisticCoreImpl.class);
        registerIfAbsent(PcuCore.class, TerminalReportImpl.class);
        registerIfAbsent(ITerminalReport.class, TerminalReportImpl.class);
        registerIfAbsent(SensitiveWordsCore.class, SensitiveWordsCoreImpl.class);
        registerIfAbsent(SearchClient.class, SearchCoreImpl.class);
        registerIfAbsent(PayCore.class, PayCoreImpl.class);
        registerIfAbsent(IPayCore.class, PayCoreImpl.class);
        registerIfAbsent(HomeCore.class, HomeCore.class);
        registerIfAbsent(LiveCore.class, LiveCore.class);
        registerIfAbsent(SharpTabsCore.class, SharpTabsCore.class);
        registerIfAbsent(CommonCore.class, CommonCore.class);
    }

    /**
     * Only init calls this, under the class lock.
     */
    private static void registerIfAbsent(Class<?> core, Class<?> impl) {
        if (!coreClasses.containsKey(core)) {
            coreClasses.put(core, impl);
        }
    }

    public static Context getContext() {
        return context;
    }

    /** Drops every core and client; init registers the cores again. */
    public static synchronized void destroy() {
        // The context stays. getCore returns null for everything until init or registerCore runs
        // again.
        cores.clear();
        coreClasses.clear();
        receivers.clear();
    }

    // ---- cores ----

    public static <T> void registerCore(Class<T> core, Class<? extends T> impl) {
        // Replaces any earlier implementation and drops the object cached under this interface
        // only. The next getCore then makes a new object or shares one; other interfaces keep
        // theirs.
        coreClasses.put(core, impl);
        cores.remove(core);
    }

    public static boolean isRegistered(Class<?> core) {
        return coreClasses.containsKey(core);
    }

    public static int getCoreCount() {
        return coreClasses.size();
    }

    /** The core registered for the class, made on first use; null when none is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T getCore(Class<T> core) {
        // Lock-free path for cores already made.
        Object instance = cores.get(core);
        if (instance != null) {
            return (T) instance;
        }
        Class<?> impl = coreClasses.get(core);
        if (impl == null) {
            return null;
        }
        // Checks again under the class lock so two threads never make two objects for one
        // interface.
        synchronized (CoreManager.class) {
            instance = cores.get(core);
            if (instance != null) {
                return (T) instance;
            }
            // One object serves every interface registered with the same implementation.
            for (Map.Entry<Class<?>, Class<?>> e : coreClasses.entrySet()) {
                // Example: once NobleCore is made, a later getCore(INobleCore) finds NobleCoreImpl
                // already made and returns that same object.
                if (e.getValue() == impl && cores.containsKey(e.getKey())) {
                    instance = cores.get(e.getKey());
                    break;
                }
            }
            if (instance == null) {
                try {
                    // Needs a no-argument constructor. A private one also works, because of
                    // setAccessible.
                    java.lang.reflect.Constructor<?> c = impl.getDeclaredConstructor();
                    c.setAccessible(true);
                    instance = c.newInstance();
                } catch (InvocationTargetException e) {
                    // Unwrapped so the constructor's own exception is the cause. Nothing is
                    // cached, so the next call tries again.
                    throw new IllegalStateException("core " + impl.getName() + " failed to start", e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("core " + impl.getName() + " cannot be made", e);
                }
            }
            cores.put(core, instance);
            return (T) instance;
        }
    }

    public static <T> T getClient(Class<T> core) {
        return getCore(core);
    }

    public static <T> T getObserver(Class<T> core) {
        return getCore(core);
    }

    public static IAuthCore getAuthCore() {
        return getCore(IAuthCore.class);
    }

    public static IAuthCore getLoginCore() {
        return getAuthCore();
    }

    public static IAuthCore getLoginInfo() {
        return getAuthCore();
    }

    public static ChannelCore getChannelCore() {
        return getCore(ChannelCore.class);
    }

    public static ChannelCore getChannelLinkCore() {
        return getChannelCore();
    }

    public static MediaCore getMediaCore() {
        return getCore(MediaCore.class);
    }

    public static IUserCore getUserCore() {
        return getCore(IUserCore.class);
    }

    public static IAccountCenterCore getAccountCenterCore() {
        return getCore(IAccountCenterCore.class);
    }

    public static ChatTargetCore getChatTargetCore() {
        return getCore(ChatTargetCore.class);
    }

    public static MobileCore getMobileCore() {
        return getCore(MobileCore.class);
    }

    public static ImCore getImCore() {
        return getCore(ImCore.class);
    }

    public static ConfigCore getConfigCore() {
        return getCore(ConfigCore.class);
    }

    /** Tells every core that can refresh itself that the app asked for fresh data. */
    public static void onForceUpdate() {
        // Each core is checked for null, since destroy empties the registry.
        ConfigCore config = getConfigCore();
        if (config != null) {
            config.refresh();
        }
        IUserCore user = getUserCore();
        IAuthCore auth = getAuthCore();
        // User details are requested only for a logged-in account.
        if (user != null && auth != null && auth.isLogined()) {
            user.requestDetailUserInfo(auth.getUserId(), true);
        }
    }

    // ---- clients ----

    /**
     * Registers an object for the client interfaces it implements and for its ClientEvent
     * methods.
     */
    public static void addClient(Object client) {
        if (client == null) {
            return;
        }
        // Walks the superclasses too, since getInterfaces lists only the interfaces a class
        // declares itself.
        for (Class<?> c = client.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Class<?> itf : allInterfaces(c)) {
                // Only sub-interfaces of ICoreClient count. ICoreClient itself declares no
                // callback.
                if (ICoreClient.class.isAssignableFrom(itf) && itf != ICoreClient.class) {
                    // With null methods, dispatch looks up the target's public methods by name on
                    // every call.
                    add(itf, new Receiver(client, null));
                }
            }
        }
        // An object that both implements an interface and annotates methods for it is held twice,
        // once of each kind, and each receiver is called.
        Map<Class<?>, Map<String, List<Method>>> annotated = annotatedMethods(client.getClass());
        for (Map.Entry<Class<?>, Map<String, List<Method>>> e : annotated.entrySet()) {
            add(e.getKey(), new Receiver(client, e.getValue()));
        }
    }

    /** Registers an object for one client interface only. */
    public static void addClient(Class<?> clientClass, Object client) {
        // Unlike the one-argument form, clientClass need not extend ICoreClient or be implemented
        // by the object, because dispatch finds the method by name.
        if (client != null && clientClass != null) {
            add(clientClass, new Receiver(client, null));
        }
    }

    public static void register(Object client) {
        addClient(client);
    }

    public static void removeClient(Object client) {
        // The lists are copy-on-write, so removing while iterating walks a snapshot. Emptied lists
        // stay in the map, which is why hasClient also checks for emptiness.
        for (List<Receiver> list : receivers.values()) {
            for (Receiver r : list) {
                // Identity, not equals: only the very object given to addClient is removed.
                if (r.target == client) {
                    list.remove(r);
                }
            }
        }
    }

    public static void unregister(Object client) {
        removeClient(client);
    }

    private static void add(Class<?> clientClass, Receiver receiver) {
        // Checked again under the map's lock so that two threads adding the first client of an
        // interface share one list.
        List<Receiver> list = receivers.get(clientClass);
        if (list == null) {
            synchronized (receivers) {
                list = receivers.get(clientClass);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    receivers.put(clientClass, list);
                }
            }
        }
        // Adding the same object again in the same kind is ignored, so addClient can be repeated
        // without effect.
        for (Receiver r : list) {
            if (r.target == receiver.target && (r.methods == null) == (receiver.methods == null)) {
                return;
            }
        }
        list.add(receiver);
    }

    /**
     * Depth-first over super-interfaces. A shared parent appears more than once, and add's
     * duplicate check absorbs it.
     */
    private static List<Class<?>> allInterfaces(Class<?> c) {
        List<Class<?>> out = new ArrayList<>();
        for (Class<?> itf : c.getInterfaces()) {
            out.add(itf);
            out.addAll(allInterfaces(itf));
        }
        return out;
    }

    private static Map<Class<?>, Map<String, List<Method>>> annotatedMethods(Class<?> type) {
        Map<Class<?>, Map<String, List<Method>>> out = new HashMap<>();
        // Subclass first, so an overriding annotated method is kept and the superclass method with
        // equal parameters is dropped.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                ClientEvent ev = m.getAnnotation(ClientEvent.class);
                // Static methods are skipped because dispatch always invokes on a target object.
                if (ev == null || Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Class<?> clientClass = clientClassOf(ev);
                // An annotation with no element set names no interface and is ignored.
                if (clientClass == null) {
                    continue;
                }
                // Lets dispatch call private and package-private methods.
                m.setAccessible(true);
                Map<String, List<Method>> byName = out.get(clientClass);
                if (byName == null) {
                    byName = new HashMap<>();
                    out.put(clientClass, byName);
                }
                List<Method> list = byName.get(m.getName());
                if (list == null) {
                    list = new ArrayList<>();
                    byName.put(m.getName(), list);
                }
                // Overloads with different parameter types stay side by side under one name.
                if (!overridden(list, m)) {
                    list.add(m);
                }
            }
        }
        return out;
    }

    private static boolean overridden(List<Method> list, Method m) {
        for (Method k : list) {
            // The list holds a single name, so equal parameter types mean the same signature.
            if (java.util.Arrays.equals(k.getParameterTypes(), m.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> clientClassOf(ClientEvent ev) {
        // The first set element in this order wins. Object.class means unset, so Object itself can
        // never be named.
        Class<?>[] names = {ev.value(), ev.clazz(), ev.client(), ev.clientClass(), ev.coreClientClass()};
        for (Class<?> c : names) {
            if (c != Object.class) {
                return c;
            }
        }
        return null;
    }

    public static boolean hasClient(Class<?> clientClass) {
        List<Receiver> list = receivers.get(clientClass);
        return list != null && !list.isEmpty();
    }

    /**
     * Calls methodName with args on every client of clientClass. Runs at once on the main thread;
     * from another thread it is posted there.
     */
    public static void notifyClients(final Class<?> clientClass, final String methodName, final Object... args) {
        // On the main thread the call is synchronous, so clients have run before notifyClients
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(clientClass, methodName, args);
            return;
        }
        // Created lazily under the lock so that only one Handler is made.
        synchronized (CoreManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // args is the caller's array and is read only when the post runs. Changing it before then
        // changes what the clients get.
        mainHandler.post(() -> dispatch(clientClass, methodName, args));
    }

    public static void notifyClient(Class<?> clientClass, String methodName, Object... args) {
        notifyClients(clientClass, methodName, args);
    }

    private static void dispatch(Class<?> clientClass, String methodName, Object[] args) {
        // An interface with no clients, or a method name no client has, does nothing and raises no
        // error.
        List<Receiver> list = receivers.get(clientClass);
        if (list == null) {
            return;
        }
        // A null args array is treated as no arguments.
        Object[] a = args == null ? new Object[0] : args;
        for (Receiver r : list) {
            // Implementers are matched by name against all public methods of the target's class,
            // not only the interface's methods.
            List<Method> candidates = r.methods != null ? r.methods.get(methodName) : publicMethods(r.target, methodName);
            if (candidates == null) {
                continue;
            }
            // Per receiver, only the first method whose parameters fit the arguments is called.
            for (Method m : candidates) {
                if (accepts(m, a)) {
                    try {
                        m.invoke(r.target, a);
                    } catch (InvocationTargetException e) {
                        android.util.Log.e(TAG, "client " + r.target.getClass().getName() + "." + methodName + " failed", e.getCause());
                    } catch (IllegalAccessException e) {
                        android.util.Log.e(TAG, "client " + r.target.getClass().getName() + "." + methodName + " not callable", e);
                    }
                    break;
                }
            }
        }
    }

    private static List<Method> publicMethods(Object target, String name) {
        List<Method> out = new ArrayList<>();
        // getMethods includes inherited public methods, so an implementation in a superclass is
        // found.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                // Needed for public methods of non-public classes, such as anonymous or private
                // inner clients.
                m.setAccessible(true);
                out.add(m);
            }
        }
        return out;
    }

    private static boolean accepts(Method m, Object[] args) {
        Class<?>[] types = m.getParameterTypes();
        // The number of parameters must match exactly. A varargs method takes its array as a
        // single argument.
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // null fits any reference parameter but no primitive one.
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i]) && !widens(args[i].getClass(), types[i])) {
                return false;
            }
        }
        return true;
    }

    /** Whether a boxed argument reaches a primitive parameter by widening, as Method.invoke does. */
    private static boolean widens(Class<?> from, Class<?> to) {
        if (!to.isPrimitive()) {
            return false;
        }
        // Widening goes left to right. Example: an Integer (index 2) fits a long (3) or a double
        // (5), but not a short (1).
        String order = "BSIJFD";
        int f = order.indexOf(code(from));
        // boolean and char map to Void, index -1, so nothing widens to them.
        int t = order.indexOf(code(to == long.class ? Long.class : to == int.class ? Integer.class
                : to == short.class ? Short.class : to == float.class ? Float.class
                : to == double.class ? Double.class : to == byte.class ? Byte.class : Void.class));
        // Character is not in the order. It widens only to int, long, float and double.
        if (from == Character.class) {
            return to == int.class || to == long.class || to == float.class || to == double.class;
        }
        return f >= 0 && t >= 0 && f <= t;
    }

    private static char code(Class<?> boxed) {
        if (boxed == Byte.class) return 'B';
        if (boxed == Short.class) return 'S';
        if (boxed == Integer.class) return 'I';
        if (boxed == Long.class) return 'J';
        if (boxed == Float.class) return 'F';
        if (boxed == Double.class) return 'D';
        return '?';
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == byte.class) return Byte.class;
        if (t == short.class) return Short.class;
        if (t == char.class) return Character.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        return Void.class;
    }
}

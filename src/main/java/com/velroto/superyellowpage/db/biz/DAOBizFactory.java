/*
 * Hands out one shared instance per storage-helper interface, building each lazily on first
 * request. Every create method uses double-checked locking on the class monitor: an unlocked null
 * check, then a second check inside synchronized, so two threads racing on first use construct
 * only one instance. The Context passed on the first call is the one the instance is built with,
 * and later calls ignore their context argument. The static fields are never reset in this class.
 */
package com.velroto.superyellowpage.db.biz;

import android.content.Context;

public class DAOBizFactory {

    /**
     * Each cached instance stays null until its create method first runs.
     */
    private static DianPingDaoBiz dianPingDaoBiz;
    private static GrouponDaoBiz grouponDaoBiz;
    private static CustomDetailDaoBiz customDetailDaoBiz;
    private static CustomDaoBiz customDaoBiz;
    private static MemoryImageDaoBiz memoryImageDaoBiz;
    private static RecognizeDaoBiz recognizeDaoBiz;
    private static TelephoneDaoBiz telephoneDaoBiz;
    /**
     * The field names do not follow the types: markDaoBiz holds the TagDaoBiz and signDaoBiz holds
     * the TagCatDaoBiz.
     */
    private static TagDaoBiz markDaoBiz;
    private static TagCatDaoBiz signDaoBiz;
    private static InterceptDaoBiz interceptDaoBiz;
    private static NecessaryLogsDaoBiz necessaryLogsDaoBiz;

    public static MemoryImageDaoBiz createMemoryImageDaoBiz(Context context) {

        // Once the instance exists, this unlocked check lets later calls return without taking the
        // lock.
        if (memoryImageDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                // The null check is repeated under the lock because another thread may have
                // created the instance between the first check and acquiring the monitor.
                if (memoryImageDaoBiz == null) {
                    memoryImageDaoBiz = new MemoryImageDaoBizImpl(context);
                }
            }
        }
        return memoryImageDaoBiz;
    }

    /**
     * Every create method locks the same DAOBizFactory.class monitor, so first-time creation of
     * different helpers is serialized as well.
     */
    public static CustomDaoBiz createCustomDaoBiz(Context context) {
        if (customDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (customDaoBiz == null) {
                    customDaoBiz = new CustomDaoBizImpl(context);
                }
            }
        }
        return customDaoBiz;
    }

    public static GrouponDaoBiz createGrouponDaoBiz(Context context) {
        if (grouponDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (grouponDaoBiz == null) {
                    grouponDaoBiz = new GrouponDaoBizImpl(context);
                }
            }
        }
        return grouponDaoBiz;
    }

    public static CustomDetailDaoBiz createCustomDetailDaoBiz(Context context) {
        if (customDetailDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (customDetailDaoBiz == null) {
                    customDetailDaoBiz = new CustomDetailDaoBizImpl(context);
                }
            }
        }
        return customDetailDaoBiz;
    }


    public static RecognizeDaoBiz createRecognizeDaoBiz(Context context) {
        if (recognizeDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (recognizeDaoBiz == null) {
                    recognizeDaoBiz = new RecognizeDaoBizImpl(context);
                }
            }
        }
        return recognizeDaoBiz;
    }

    public static TelephoneDaoBiz createTelephoneDaoBiz(Context context) {
        if (telephoneDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (telephoneDaoBiz == null) {
                    telephoneDaoBiz = new TelephoneDaoBizImpl(context);
                }
            }
        }
        return telephoneDaoBiz;
    }

    /**
     * Despite its name, this returns the TagDaoBiz, cached in markDaoBiz. createTagDaoBiz below
     * returns the TagCatDaoBiz, so the two names are easy to mix up.
     */
    public static TagDaoBiz createMarkDaoBiz(Context context) {
        if (markDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (markDaoBiz == null) {
                    markDaoBiz = new TagDaoBizImpl(context);
                }
            }
        }
        return markDaoBiz;
    }

    /**
     * Returns the TagCatDaoBizImpl, cached in the field signDaoBiz.
     */
    public static TagCatDaoBiz createTagDaoBiz(Context context) {
        if (signDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (signDaoBiz == null) {
                    signDaoBiz = new TagCatDaoBizImpl(context);
                }
            }
        }
        return signDaoBiz;
    }

    public static DianPingDaoBiz createDianPingDaoBiz(Context context) {
        if (dianPingDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (dianPingDaoBiz == null) {
                    dianPingDaoBiz = new DianPingDaoBizImpl(context);
                }
            }
        }
        return dianPingDaoBiz;
    }

    public static InterceptDaoBiz createInterceptDaoBiz(Context context) {
        if (interceptDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (interceptDaoBiz == null) {
                    interceptDaoBiz = new InterceptDaoBizImpl(context);
                }
            }
        }
        return interceptDaoBiz;
    }

    /**
     * Building NecessaryLogsDaoBizImpl opens a writable database in its constructor, so the first
     * call here does that work on the caller's thread.
     */
    public static NecessaryLogsDaoBiz createNecessaryLogsDaoBiz(Context context) {
        if (necessaryLogsDaoBiz == null) {
            synchronized (DAOBizFactory.class) {
                if (necessaryLogsDaoBiz == null) {
                    necessaryLogsDaoBiz = new NecessaryLogsDaoBizImpl(context);
                }
            }
        }
        return necessaryLogsDaoBiz;
    }
}

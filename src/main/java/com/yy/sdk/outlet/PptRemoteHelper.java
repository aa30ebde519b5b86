/*
 * Static front for the service's PptManager. Each method gets the manager from ServiceStatus and
 * does nothing if it is null; otherwise it wraps any caller callback in an adapter and makes one
 * remote call. Failures are swallowed: RemoteException is printed and SecurityException is dropped
 * without a log. The one exception is joinPptWithCallback, which also reports code 12 to its
 * callback. mainHandler is the main-looper handler that the PPT adapters post their tasks to.
 */
package com.yy.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.ppt.PptInfoListener;
import com.yy.sdk.module.ppt.PptInfoListenerImpl;
import com.yy.sdk.module.ppt.PptListCallbackWrapper;
import com.yy.sdk.module.ppt.PptManager;
import com.yy.sdk.module.ppt.PptNotifyListener;
import com.yy.sdk.module.ppt.PptStatusListener;
import com.yy.sdk.module.ppt.StorePptListListener;
import com.yy.sdk.service.CtrlResultCallback;
import com.yy.sdk.service.CtrlResultCallbackAdapter;
import com.yy.sdk.service.ResultListenerAdapter;
import com.yy.sdk.service.ServiceCallback3;

public class PptRemoteHelper {
    /**
     * Created on the main looper at class load, so posted adapter tasks reach listeners on the
     * main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void registerPptCallback(long pptId, StorePptListListener pptmanager) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Sets the item listener for pptId through PptListCallbackWrapper. If the manager
                // is null or either exception is thrown, the listener is never registered and the
                // caller is not told.
                pptManager.setItemListener(pptId, new PptListCallbackWrapper(pptmanager));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    /** The PPTs kept for the room; the listener hears them on the main thread. */
    public static void fetchStorePptList(long roomId, StorePptListListener listener) throws YYServiceUnboundException {
        // roomId is passed as the pptId of registerPptCallback, so this makes the same
        // setItemListener call.
        registerPptCallback(roomId, listener);
    }

    public static void sendPptWithCallback(long itemId, long session, String path, ServiceCallback3 callback) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls saveNote with the item, session and path; the outcome comes back through
                // ResultListenerAdapter.
                pptManager.saveNote(itemId, session, path, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void registerPptListener(long itemId, PptInfoListener infoListener) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Registers the info listener for itemId, wrapped in PptInfoListenerImpl.
                pptManager.registerInfoListener(itemId, new PptInfoListenerImpl(infoListener));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void setPptBytesCallback(long taskId, PptNotifyListener notifyListener) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // A null listener is passed on as null rather than wrapped, which clears the data
                // listener for taskId. Wrapping null would register an adapter whose PptBytesTask
                // throws NullPointerException on the main thread at the first notification.
                if (notifyListener == null) {
                    pptManager.setDataListener(taskId, (PptNotifyListener) null);
                } else {
                    pptManager.setDataListener(taskId, new PptBytesAdapter(notifyListener));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void fetchPptWithCallback(long sessionId, long userId, ServiceCallback3 callback) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls queryStatus with sessionId and userId; the answer arrives through
                // ResultListenerAdapter.
                pptManager.queryStatus(sessionId, userId, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void unbindPpt(long whiteboardId) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls the manager's release for whiteboardId; nothing is returned or reported.
                pptManager.release(whiteboardId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void joinPptWithCallback(long filetypeId, long otherId, String path, CtrlResultCallback callback) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls uploadPpt with filetypeId, otherId and path, and the result goes to the
                // callback through CtrlResultCallbackAdapter.
                pptManager.uploadPpt(filetypeId, otherId, path, new CtrlResultCallbackAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                // Only here is a SecurityException reported: it is printed and, if a callback was
                // given, code 12 is posted to it through CallbackPoster. A RemoteException still
                // reaches the caller only as a printed trace.
                e.printStackTrace();
                if (callback != null) {
                    CallbackPoster.postCodeC(callback, 12);
                }
            }
        }
    }

    public static void leavePpt(long itemId) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls the manager's start with itemId; nothing is returned or reported.
                pptManager.start(itemId);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void requestPptWithCallback(long sid, int lid, ServiceCallback3 callback) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls fetchPage with sid and lid; the page result arrives through
                // ResultListenerAdapter.
                pptManager.fetchPage(sid, lid, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void startPptWithCallback(long sid, int ownerid, int streamid, ServiceCallback3 callback) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls fetchSlides with sid, ownerid and streamid; the result arrives through
                // ResultListenerAdapter.
                pptManager.fetchSlides(sid, ownerid, streamid, new ResultListenerAdapter(callback));
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void setPptCallback(long sessionId, PptStatusListener pptListener) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // As in setPptBytesCallback, null is passed through unwrapped so it clears the
                // status listener for sessionId.
                if (pptListener == null) {
                    pptManager.registerStatusListener(sessionId, (PptStatusListener) null);
                } else {
                    pptManager.registerStatusListener(sessionId, new PptListenerAdapter(pptListener));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }

    public static void bindPpt(long deletSession, long lockSession) throws YYServiceUnboundException {
        PptManager pptManager = ServiceStatus.getPptManager();
        if (pptManager != null) {
            try {
                // Calls deletePpt with deletSession first and lockSession second, in that order.
                pptManager.deletePpt(deletSession, lockSession);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
            }
        }
    }
}

package com.yy.iheima.fgservice;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;

/**
 * The app's background work, one job after another on the service's worker thread: keeping the
 * phone book in step with the server (full sync, delta sync, dirty check), importing the system
 * call log, refreshing the contacts' VIP state, sending friend requests in a row, and removing
 * phone-book rows. Each job is started by an intent through the static methods below.
 */
public class FgWorkService extends IntentService {

    private static final String TAG = "FgWorkService";

    static final String ACTION_DEFAULT = "com.yy.iheima.fgservice.ACTION_DEFAULT";
    static final String ACTION_FROM_REGISTER = "com.yy.iheima.fgservice.ACTION_FROM_REGISTER";
    static final String ACTION_CONTACT_SYNC = "com.yy.iheima.fgservice.ACTION_CONTACT_SYNC";
    static final String ACTION_DELTA_SYNC = "com.yy.iheima.fgservice.ACTION_DELTA_SYNC";
    static final String ACTION_CHECK_DIRTY = "com.yy.iheima.fgservice.ACTION_CHECK_DIRTY";
    static final String ACTION_DELETE_DATA = "com.yy.iheima.fgservice.ACTION_DELETE_DATA";
    static final String ACTION_FRIEND_REQUESTS = "com.yy.iheima.fgservice.ACTION_FRIEND_REQUESTS";
    static final String ACTION_SYNC_VIP = "com.yy.iheima.fgservice.ACTION_SYNC_VIP";
    static final String ACTION_IMPORT_CALL_LOG = "com.yy.iheima.fgservice.ACTION_IMPORT_CALL_LOG";

    static final String EXTRA_FORCE = "force";
    static final String EXTRA_DATA_IDS = "data_ids";
    static final String EXTRA_RAW_IDS = "raw_ids";
    static final String EXTRA_UIDS = "uids";
    static final String EXTRA_NAMES = "names";
    static final String EXTRA_RELATION = "relation";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_SOURCE = "source";
    static final String EXTRA_REQUEST_TYPE = "request_type";

    /**
     * Bound to the main looper, so delayed starts need no running service or worker thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ContactSync contactSync;

    public FgWorkService() {
        super("yymeet-fg-svc");
    }

    /**
     * One sync object for the process, made on first use; synchronized because it is reached both
     * from the static starters and from the worker thread.
     */
    private static synchronized ContactSync contactSync(Context context) {
        if (contactSync == null) {
            contactSync = new ContactSync(context.getApplicationContext());
        }
        return contactSync;
    }

    private static void startAction(Context context, String action) {
        startAction(context, new Intent(context, FgWorkService.class).setAction(action));
    }

    /**
     * startService can throw at run time, for example when the app may not start services from the
     * background. The job is then dropped and only logged.
     */
    private static void startAction(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            BaseLogger.error(TAG, "start work failed: " + intent.getAction(), e);
        }
    }

    // ---- starting the jobs ----

    /** The regular work after start: sync-flag check, dirty check, VIP refresh. */
    public static void start(Context context) {
        startAction(context, ACTION_DEFAULT);
    }

    public static void startDefault(Context context) {
        start(context);
    }

    /** The regular work, some time from now (after the service binding settled). */
    public static void startDelayed(final Context context, long delay) {
        // The application context, so the pending run does not keep the caller alive.
        final Context app = context.getApplicationContext();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(app);
            }
        }, delay);
    }

    /** The first work after signing up: the first full sync and the call log import. */
    public static void startFromRegister(Context context) {
        startAction(context, ACTION_FROM_REGISTER);
    }

    public static void startFgWork(Context context, boolean fromRegister) {
        if (fromRegister) {
            startFromRegister(context);
        } else {
            start(context);
        }
    }

    /** A full sync of the phone book with the server. */
    public static void startContactSync(Context context) {
        startAction(context, ACTION_CONTACT_SYNC);
    }

    /** A delta sync of the phone book with the server. */
    public static void startDeltaSync(Context context) {
        startAction(context, ACTION_DELTA_SYNC);
    }

    /** A delta sync some time from now; a later call moves it. */
    public static void startDeltaUpdate(Context context, long delay) {
        // This call is made on the caller's thread, not through an intent, so it does not wait
        // behind queued jobs.
        contactSync(context).scheduleDeltaUpdate(delay);
    }

    /** Looks whether the phone book changed and, if so (or when forced), syncs the change. */
    public static void checkContactDirty(Context context, boolean force) {
        startAction(context, new Intent(context, FgWorkService.class).setAction(ACTION_CHECK_DIRTY)
                .putExtra(EXTRA_FORCE, force));
    }

    public static void checkContactDirty(Context context) {
        checkContactDirty(context, false);
    }

    /** Removes phone-book rows: data rows and whole raw contacts. */
    public static void deleteContactData(Context context, long[] dataIds, long[] rawContactIds) {
        startAction(context, new Intent(context, FgWorkService.class).setAction(ACTION_DELETE_DATA)
                .putExtra(EXTRA_DATA_IDS, dataIds).putExtra(EXTRA_RAW_IDS, rawContactIds));
    }

    /** Sends friend requests to the users one after another. */
    public static void startFriendRequests(Context context, int[] uids, String[] names, String relation,
            String message, byte source, int requestType) {
        startAction(context, new Intent(context, FgWorkService.class).setAction(ACTION_FRIEND_REQUESTS)
                .putExtra(EXTRA_UIDS, uids).putExtra(EXTRA_NAMES, names).putExtra(EXTRA_RELATION, relation)
                .putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_REQUEST_TYPE, requestType));
    }

    /** Refreshes the VIP state of the contacts now. */
    public static void syncVipInfo(Context context) {
        startAction(context, ACTION_SYNC_VIP);
    }

    /** The strangers are known now: the system call log can be imported with their names. */
    public static void onStrangerLoaded(Context context) {
        startAction(context, ACTION_IMPORT_CALL_LOG);
    }

    /** Makes the worker of the delayed syncs ready before the first is scheduled. */
    public static void prepare() {
        com.yy.sdk.util.ThreadUtil.getHandler();
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, FgWorkService.class));
    }

    // ---- doing the jobs ----

    @Override
    public void onCreate() {
        super.onCreate();
        // Set up before the first intent is handled, since the default and VIP jobs use it.
        VipFetcher.getInstance().init(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an intent without an action is ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        boolean bound = ServiceStatus.isBound();
        BaseLogger.info(TAG, "handle " + action + ", service bound:" + bound);
        // Deleting rows and importing the call log do not need the bound service, so they run
        // before the binding is checked.
        if (ACTION_DELETE_DATA.equals(action)) {
            deleteData(intent.getLongArrayExtra(EXTRA_DATA_IDS), intent.getLongArrayExtra(EXTRA_RAW_IDS));
            return;
        }
        if (ACTION_IMPORT_CALL_LOG.equals(action)) {
            CallLogImporter.importSysCallLogs(this);
            return;
        }
        // Every other job is dropped when the service is not bound; it is not queued for later.
        if (!bound) {
            return;
        }
        ContactSync sync = contactSync(this);
        if (ACTION_DEFAULT.equals(action)) {
            sync.scheduleSyncFlagCheck();
            sync.scheduleDirtyCheck(false);
            VipFetcher.getInstance().refreshVipState();
        } else if (ACTION_FROM_REGISTER.equals(action)) {
            // The call log is imported only after fullUpdate returns on this same thread.
            sync.fullUpdate(true);
            CallLogImporter.importSysCallLogs(this);
        } else if (ACTION_CONTACT_SYNC.equals(action)) {
            sync.fullUpdate(false);
        } else if (ACTION_DELTA_SYNC.equals(action)) {
            sync.deltaUpdate();
        } else if (ACTION_CHECK_DIRTY.equals(action)) {
            sync.scheduleDirtyCheck(intent.getBooleanExtra(EXTRA_FORCE, false));
        } else if (ACTION_FRIEND_REQUESTS.equals(action)) {
            // A fresh sender for each intent. Missing extras give source 0 and request type 0.
            new AddFriendsSerial().addFriends(this, intent.getIntArrayExtra(EXTRA_UIDS),
                    intent.getStringArrayExtra(EXTRA_NAMES), intent.getStringExtra(EXTRA_RELATION),
                    intent.getStringExtra(EXTRA_MESSAGE), intent.getByteExtra(EXTRA_SOURCE, (byte) 0),
                    intent.getIntExtra(EXTRA_REQUEST_TYPE, 0));
        } else if (ACTION_SYNC_VIP.equals(action)) {
            VipFetcher.getInstance().fetchVipState(true);
        }
    }

    /**
     * All deletions go into one batch, data rows first and then whole raw contacts, in the order
     * given. A null array adds nothing.
     */
    private void deleteData(long[] dataIds, long[] rawContactIds) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        if (dataIds != null) {
            for (long id : dataIds) {
                ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection(ContactsContract.Data._ID + "=?", new String[] {String.valueOf(id)})
                        .build());
            }
        }
        if (rawContactIds != null) {
            for (long id : rawContactIds) {
                ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                        .withSelection(ContactsContract.RawContacts._ID + "=?", new String[] {String.valueOf(id)})
                        .build());
            }
        }
        // An empty batch is not sent.
        if (ops.isEmpty()) {
            return;
        }
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException | OperationApplicationException | RuntimeException e) {
            BaseLogger.error(TAG, "delete contact data failed", e);
        }
    }
}

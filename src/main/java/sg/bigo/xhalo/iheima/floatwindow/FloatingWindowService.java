/*
 * Shows a caller-information overlay above the call screen while the phone rings. onStartCommand
 * reads the operation, status and phone number from the intent and rebuilds the window parameters.
 * Operation 100 with the ringing status builds a RingFloatLayout and resolves the caller, and
 * operation 101, the default, queues a hide. Caller details come from the phone book cache, the
 * contact pool, cached or fetched contact info and finally a server search, and recent dial-set
 * and dial-back prefs can override the number. Slow lookups are handed to callback objects that
 * receive this service, and each path that fills the layout ends in scheduleActivityCheck, which
 * posts the handler messages that pace showing and hiding.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.contact.files.RegionHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

public class FloatingWindowService extends Service implements View.OnTouchListener, FloatClickListener, ContactInfoHelper.BatchContactListener {
    /**
     * Compared with the ringing status string, both when building the layout and when adding it to
     * the window.
     */
    public String status;
    public boolean flagEnabled = false;
    /**
     * Read only when the layout is first built; when true this service gets the layout's touch
     * events and the overlay can be dragged.
     */
    public boolean touchEnabled = true;
    /**
     * Argument arrays for the reflective foreground calls are filled in just before each invoke
     * and reused; the static arrays next to them hold the parameter signatures used to look the
     * methods up.
     */
    private Object[] setForegroundArgs = new Object[1];
    private static final Class<?>[] setForegroundArgTypes = new Class[]{Boolean.TYPE};
    private Object[] startForegroundArgs = new Object[2];
    private static final Class<?>[] startForegroundArgTypes = new Class[]{Integer.TYPE, Notification.class};
    private Object[] reusableArgs = new Object[1];
    private static final Class<?>[] stopForegroundArgTypes = new Class[]{Boolean.TYPE};
    /**
     * Static, so shared by every instance; initWindowManager replaces both on each start command.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    RingFloatLayout floatLayout;
    /**
     * Guards add and remove so the view is not added twice; volatile because it is read and
     * written from more than one path.
     */
    private volatile boolean viewAdded = false;
    /**
     * Pointer offset inside the view at ACTION_DOWN, subtracted from raw screen coordinates during
     * a drag so the view keeps its grip point under the finger.
     */
    float[] touchDownPos = new float[]{0.0f, 0.0f};
    private Handler handler = new FloatHandler(this);
    /**
     * Handler message codes; 100 also arrives as the "operation" intent extra that triggers the
     * ringing check.
     */
    public static final int HANDLE_CHECK_INIT_ACTIVITY = 100;
    private static final int HANDLE_CHECK_ACTIVITY = 200;
    private static final int HANDLE_HIDE_ACTIVITY = 300;
    private static final int HANDLE_CHECK_ACTIVITY_FROM_WAIT_UI = 400;
    private ActivityManager activityManager;
    /**
     * Counts delayed rechecks and is never reset, so one instance sends at most four of them.
     */
    private int activityCheckCount = 0;
    private int operation;
    String phoneNumber;
    String formattedPhone;
    private String fallbackLocation;
    private String callerName;
    private int contactId;
    /**
     * Copied from the phone book record's contactId; a value above 0 counts as a phone book match
     * and beats the dial-back rule.
     */
    long contactUid;
    /**
     * Taken from prefs and cleared at once, so a pending contact is used for a single ring only.
     */
    int pendingContactId;
    ContactInfoStruct contactStruct;
    ContactRecord contactRecord;
    /**
     * Stays null until fillContactViews picks a head icon URL; when it is null loadAvatar asks
     * ContactPool instead.
     */
    String avatarUrl = null;
    /**
     * Zero until the first drag, which measures it once from the visible display frame.
     */
    private int statusBarHeight;

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 18 the service makes itself foreground through reflection; newer versions skip
        // this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            resolveForegroundMethods();
            startForegroundCompat();
        }
        LevelLogUtil.info("FloatingWindowService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LevelLogUtil.info("FloatingWindowService", "onDestroy");
        // Unregisters the batch listener so onBatchResult does not run on a destroyed service.
        ContactInfoHelper.getInstance().removeListener(this);
        if (this.handler != null) {
            this.handler.removeMessages(HANDLE_CHECK_ACTIVITY);
            this.handler.removeMessages(HANDLE_HIDE_ACTIVITY);
            this.handler.removeMessages(HANDLE_CHECK_ACTIVITY_FROM_WAIT_UI);
            // With the handler null, scheduleHide, scheduleActivityCheck and runOnMain become
            // no-ops, so late callbacks cannot queue more work.
            this.handler = null;
        }
        if (this.viewAdded) {
            removeRingView();
        }
        if (windowManager != null) {
            windowManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent keeps the current field values; on a fresh instance operation is 0, which
        // matches neither case below.
        if (intent != null) {
            this.operation = intent.getIntExtra("operation", 101);
            this.status = intent.getStringExtra("status");
            this.phoneNumber = intent.getStringExtra("phone");
        }
        // A fresh LayoutParams is built on every start, so a position left from a drag is reset
        // here.
        boolean inited = initWindowManager();
        LevelLogUtil.info("FloatingWindowService", "onStartCommand" + this.operation + "-" + this.status + "-" + this.phoneNumber + ",inited:" + inited);
        switch (this.operation) {
            case HANDLE_CHECK_INIT_ACTIVITY /*100*/:
                // The overlay is built only if both the window manager and the display were
                // obtained.
                if (inited) {
                    checkRingingStatus();
                    break;
                }
                break;
            case 101:
                // Drops any queued hide and check so the only queued hide is this immediate one.
                this.handler.removeMessages(HANDLE_HIDE_ACTIVITY);
                this.handler.removeMessages(HANDLE_CHECK_ACTIVITY);
                this.handler.sendEmptyMessage(HANDLE_HIDE_ACTIVITY);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkRingingStatus() {
        // Any other status leaves the overlay unbuilt.
        if ("响铃模式".equals(this.status)) {
            showRingLayout();
        }
    }

    private void showRingLayout() {
        // The layout is built once and reused by later start commands.
        if (this.floatLayout == null) {
            this.floatLayout = new RingFloatLayout(this);
            this.floatLayout.setOnclick(this);
            if (this.touchEnabled) {
                this.floatLayout.setOnTouchListener(this);
            }
        }
        // Both pref times are compared with now against a 180000 ms, three-minute, window.
        long now = System.currentTimeMillis();
        long dialBackTime = AppPrefs.getDialBackTime(getApplicationContext());
        LevelLogUtil.info("FloatingWindowService", (now - dialBackTime) + "-180000");
        long dialSetTime = AppPrefs.getDialSetTime(getApplicationContext());
        this.pendingContactId = AppPrefs.getPendingContactId(getApplicationContext());
        // Cleared right after reading so the next ring does not see the same pending contact.
        AppPrefs.setPendingContactId(getApplicationContext(), 0);
        // A pending contact set under three minutes ago swaps in the stored pending phone in place
        // of the intent's number.
        if (now - dialSetTime < 180000 && this.pendingContactId != 0) {
            this.phoneNumber = AppPrefs.getPendingPhone(getApplicationContext());
        }
        // Formatting can return null, so the raw number is kept, and that can itself be null or
        // empty.
        this.formattedPhone = PhoneNumUtil.formatPhone(getApplicationContext(), this.phoneNumber);
        if (this.formattedPhone == null) {
            this.formattedPhone = this.phoneNumber;
        }
        // With an empty number a recent pending contact wins, then a recent dial-back; otherwise
        // the phone book cache is tried even with the empty number.
        if (TextUtils.isEmpty(this.formattedPhone) && now - dialSetTime < 180000 && this.pendingContactId != 0) {
            showContactById(this.pendingContactId, this.formattedPhone);
        } else if (TextUtils.isEmpty(this.formattedPhone) && now - dialBackTime < 180000) {
            loadDefaultContact();
        } else {
            // A cache hit is decided right here; a miss hands now and both pref times to
            // CallLogCallback so it can make the same choice later.
            this.contactRecord = PhoneBookCache.getInstance().getCachedByPhone(this.formattedPhone);
            if (this.contactRecord == null) {
                PhoneBookCache.getInstance().loadByPhoneWithTag(this.formattedPhone, new CallLogCallback(this, now, dialSetTime, dialBackTime), null);
            } else {
                this.contactUid = this.contactRecord.contactId;
                // Example: dial set 60 s ago, contactUid 0, pendingContactId 5 gives
                // showContactById(5); contactUid 12 gives the phone lookup; uid 0, no pending id
                // and a dial-back 30 s ago gives loadDefaultContact; a dial-back 4 minutes ago
                // gives the phone lookup.
                if (now - dialSetTime < 180000 && this.contactUid <= 0 && this.pendingContactId != 0) {
                    showContactById(this.pendingContactId, this.formattedPhone);
                } else if (now - dialBackTime >= 180000 || this.contactUid > 0) {
                    lookupContactByPhone(this.floatLayout.getmCallInCircleYYAvatar(), this.formattedPhone);
                } else {
                    loadDefaultContact();
                }
            }
        }
    }

    /**
     * The parameter shadows the phoneNumber field; a cache hit fills the layout at once, a miss
     * defers to FloatContactCallback with this number.
     */
    void showContactById(int uid, String phoneNumber) {
        this.contactStruct = ContactInfoHelper.getInstance().getCachedContact(uid);
        if (this.contactStruct == null) {
            ContactInfoHelper.getInstance().getContactAsync(uid, new FloatContactCallback(this, phoneNumber));
        } else {
            fillContactInfo(this.contactStruct);
            scheduleActivityCheck();
        }
    }

    void fillContactInfo(ContactInfoStruct contactInfoStruct) {
        // Any non-null remark, even an empty one, is shown in place of the name.
        String name = contactInfoStruct.remark == null ? contactInfoStruct.name : contactInfoStruct.remark;
        this.floatLayout.setName(name);
        this.floatLayout.setPhone(PhoneNumUtil.formatPhoneForDisplay(getApplicationContext(), contactInfoStruct.phone));
        this.floatLayout.setmCallInYYAvatar(contactInfoStruct.headIconUrlBig);
        // getLocation checks the phone book record's company first, so the location can come from
        // that record rather than this struct.
        this.floatLayout.setLocation(getLocation(contactInfoStruct.phone));
    }

    public void moveViewTo(int x, int y) {
        // Measured lazily because the layout must be attached before its visible frame means
        // anything.
        if (this.statusBarHeight == 0 && this.floatLayout != null) {
            View v = this.floatLayout.getRootView();
            Rect rect = new Rect();
            v.getWindowVisibleDisplayFrame(rect);
            this.statusBarHeight = rect.top;
        }
        layoutParams.x = x;
        // Example: raw y 400 with a 60 px status bar stores y 340.
        layoutParams.y = y - this.statusBarHeight;
        updateWindowView();
    }

    /**
     * Adds the view on first use, so a drag before the view was shown also attaches it.
     */
    private void updateWindowView() {
        if (windowManager != null) {
            if (this.viewAdded) {
                windowManager.updateViewLayout(this.floatLayout, layoutParams);
            } else {
                windowManager.addView(this.floatLayout, layoutParams);
                this.viewAdded = true;
            }
        }
    }

    final void fillFallbackLocation() {
        if ((this.contactRecord == null || (this.contactRecord != null && TextUtils.isEmpty(this.contactRecord.company))) && this.floatLayout != null && !TextUtils.isEmpty(this.fallbackLocation)) {
            this.floatLayout.setLocation(this.fallbackLocation);
        }
    }

    final void scheduleActivityCheck() {
        // When the in-call screen is already on top, every queued hide and check is dropped and
        // one check runs at once.
        if (isInCallScreenOnTop() && this.handler != null) {
            this.handler.removeMessages(HANDLE_HIDE_ACTIVITY);
            this.handler.removeMessages(HANDLE_CHECK_ACTIVITY);
            this.handler.removeMessages(HANDLE_CHECK_ACTIVITY_FROM_WAIT_UI);
            this.handler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
        } else if (this.activityCheckCount < 4 && this.handler != null) {
            LevelLogUtil.info("FloatingWindowService", "send HANDLE_CHECK_ACTIVITY " + this.activityCheckCount);
            this.activityCheckCount++;
            this.handler.removeMessages(HANDLE_CHECK_ACTIVITY);
            this.handler.sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVITY_FROM_WAIT_UI, 500);
        }
    }

    final void hideAndStop() {
        // The flag is cleared before removal so a second call cannot remove again; stopSelf runs
        // either way.
        if (this.viewAdded) {
            LevelLogUtil.info("FloatingWindowService", "HANDLE_HIDE_ACTIVITY");
            this.viewAdded = false;
            removeRingView();
        }
        stopSelf();
    }

    final void addRingView() {
        // Adds only in ringing status with a built layout; window manager exceptions are logged,
        // not thrown.
        if (!this.viewAdded) {
            LevelLogUtil.info("FloatingWindowService", "addview");
            if ("响铃模式".equals(this.status) && this.floatLayout != null) {
                LevelLogUtil.info("FloatingWindowService", "add RINGING view");
                try {
                    windowManager.addView(this.floatLayout, layoutParams);
                } catch (Exception e) {
                    LevelLogUtil.info("FloatingWindowService", "add RINGING view exception");
                }
            }
            this.viewAdded = true;
        }
    }

    /**
     * Exceptions, such as the view not being attached, are logged and swallowed.
     */
    private void removeRingView() {
        try {
            windowManager.removeView(this.floatLayout);
            LevelLogUtil.info("FloatingWindowService", "remove ringView success");
        } catch (Exception e) {
            LevelLogUtil.info("FloatingWindowService", "ringView" + e.toString());
        }
    }

    /**
     * Delay in milliseconds; 0 queues the hide for the next handler turn.
     */
    private void scheduleHide(long delayTime) {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(HANDLE_HIDE_ACTIVITY, delayTime);
        }
    }

    /**
     * Returns false when no window manager or display is available; the returned value decides
     * whether onStartCommand builds the overlay.
     */
    private boolean initWindowManager() {
        boolean z = false;
        windowManager = (WindowManager) getApplicationContext().getSystemService("window");
        if (windowManager == null) {
            return false;
        }
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ERROR draws above the lock and call screens. It needs the
        // system-alert-window permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top, horizontally centred. FLAG_NOT_FOCUSABLE keeps key input going to the call
        // screen.
        layoutParams.gravity = Gravity.TOP;
        // 30 px below the top edge.
        layoutParams.y = 30;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Example: a 1080 x 1920 display gives a 972 x 320 px window.
        layoutParams.width = (metrics.widthPixels * 9) / 10;
        layoutParams.height = metrics.heightPixels / 6;
        z = true;
        return z;
    }

    /**
     * Prefers startForeground with notification id 1024 and an empty Notification; without it,
     * falls back to setForeground(true).
     */
    protected void startForegroundCompat() {
        if (this.startForegroundMethod != null) {
            this.startForegroundArgs[0] = Integer.valueOf(1024);
            this.startForegroundArgs[1] = new Notification();
            invokeMethod(this.startForegroundMethod, this.startForegroundArgs);
            return;
        }
        this.setForegroundArgs[0] = Boolean.valueOf(true);
        invokeMethod(this.setForegroundMethod, this.setForegroundArgs);
    }

    /**
     * getMethod finds public methods, inherited ones included; if either start or stop is missing,
     * both are cleared and setForeground is looked up instead.
     */
    private void resolveForegroundMethods() {
        try {
            this.startForegroundMethod = getClass().getMethod("startForeground", startForegroundArgTypes);
            this.stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundArgTypes);
        } catch (NoSuchMethodException e) {
            this.stopForegroundMethod = null;
            this.startForegroundMethod = null;
            LevelLogUtil.errorWithThrowable("FloatingWindowService", "", e);
            try {
                this.setForegroundMethod = getClass().getMethod("setForeground", setForegroundArgTypes);
            } catch (NoSuchMethodException e1) {
                LevelLogUtil.errorWithThrowable("FloatingWindowService", "", e1);
            }
        }
    }

    /**
     * Reflection failures are logged and not rethrown, so startup goes on without foreground
     * status.
     */
    private void invokeMethod(Method method, Object[] args) {
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            LevelLogUtil.errorWithThrowable("FloatingWindowService", "invokeMethod", e);
        } catch (IllegalAccessException e2) {
            LevelLogUtil.errorWithThrowable("FloatingWindowService", "invokeMethod", e2);
        }
    }

    /**
     * Asks for only the top running task and matches its package and class against several known
     * in-call activities; an empty or null result leaves both names null, which matches nothing.
     */
    public boolean isInCallScreenOnTop() {
        String topPackageName = null;
        String topClassName = null;
        boolean z = false;
        if (this.activityManager == null) {
            this.activityManager = (ActivityManager) getSystemService("activity");
        }
        List<ActivityManager.RunningTaskInfo> taskList = this.activityManager.getRunningTasks(1);
        if (!(taskList == null || taskList.size() <= 0 || taskList.get(0) == null || taskList.get(0).topActivity == null)) {
            topPackageName = taskList.get(0).topActivity.getPackageName();
            topClassName = taskList.get(0).topActivity.getClassName();
        }
        if ("com.android.phone".equals(topPackageName) && ("com.android.phone.MiuiInCallScreen".equals(topClassName) || "com.android.phone.InCallScreen".equals(topClassName))) {
            z = true;
        }
        if ("com.android.incallui".equals(topPackageName) && "com.android.incallui.InCallActivity".equals(topClassName)) {
            z = true;
        }
        /**
         * OPPO
         */
        if ("com.android.phone".equals(topPackageName) && ("com.android.phone.OppoInCallScreen".equals(topClassName) || "com.android.phone.OppoIgnoreInComingCallScreen".equals(topClassName))) {
            z = true;
        }
        if ("com.android.dialer".equals(topPackageName) && "com.android.incallui.InCallActivity".equals(topClassName)) {
            z = true;
        }
        LevelLogUtil.info("FloatingWindowService", "topPackageName:" + topPackageName + " ,topClassName" + topClassName);
        return z;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel image reacts, and it queues an immediate hide.
        if (v.getId() == R.id.cancel_img) {
            scheduleHide(0);
        }
    }

    /**
     * Uses the stored dial-back phone and does nothing when it is empty; a cached contact with a
     * remark switches the layout to the dial-back panel, one without a remark goes to a name
     * lookup, and an uncached one is fetched by RemarkContactCallback.
     */
    final void loadDefaultContact() {
        String phoneNumber = AppPrefs.getDialBackPhone(this);
        if (!TextUtils.isEmpty(phoneNumber)) {
            int contactId = ContactPool.getInstance().getRankByFormatPhone(phoneNumber);
            ContactInfoStruct contactInfoStruct = ContactInfoHelper.getInstance().getCachedContact(contactId);
            if (contactInfoStruct == null) {
                ContactInfoHelper.getInstance().getContactAsync(contactId, new RemarkContactCallback(this, phoneNumber));
            } else if (TextUtils.isEmpty(contactInfoStruct.remark)) {
                loadContactName(phoneNumber, contactInfoStruct);
            } else {
                this.floatLayout.showMeetCallInfo(contactInfoStruct.remark);
                scheduleActivityCheck();
            }
        }
    }

    /**
     * The name is fetched asynchronously; NameResolveCallback receives the contact struct and the
     * phone.
     */
    void loadContactName(String phoneNumber, ContactInfoStruct contactInfoStruct) {
        NameAndAvatarUtils.getInstance().fetchName(phoneNumber, new NameResolveCallback(this, contactInfoStruct, phoneNumber));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With TOP|LEFT gravity x and y become absolute offsets while the view is dragged. The
        // original centred gravity is not restored.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        switch (event.getAction()) {
            // Returning true consumes every event, so the view receives the whole gesture.
            case MotionEvent.ACTION_DOWN:
                this.touchDownPos[0] = event.getX();
                this.touchDownPos[1] = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: touch down at (40, 20) inside the view, then a move to raw (500, 700)
                // calls moveViewTo(460, 680).
                moveViewTo((int) (event.getRawX() - this.touchDownPos[0]), (int) (event.getRawY() - this.touchDownPos[1]));
                break;
        }
        return true;
    }

    final void lookupContactByPhone(YYAvatar yyAvatar, String phoneNumber) {
        // A rank of 0 means the pool has no entry for the number, so the server is asked instead.
        this.contactId = ContactPool.getInstance().getRankByFormatPhone(phoneNumber);
        if (this.contactId != 0) {
            this.contactStruct = ContactInfoHelper.getInstance().getCachedContact(this.contactId);
            if (this.contactStruct == null) {
                ContactInfoHelper.getInstance().getContactAsync(this.contactId, new AvatarContactCallback(this, yyAvatar, phoneNumber));
                return;
            } else {
                fillContactViews(yyAvatar, phoneNumber);
                scheduleActivityCheck();
                return;
            }
        }
        pullUidFromServer(yyAvatar, phoneNumber);
    }

    /**
     * The caller name is built from the remark, contact name and phone book name, with empty
     * strings where no struct or record exists.
     */
    final void fillContactViews(YYAvatar yyAvatar, String phoneNumber) {
        if (this.floatLayout != null) {
            String contactRemark = "";
            String contactName = "";
            String nameInBook = "";
            if (this.contactStruct != null) {
                contactRemark = this.contactStruct.remark;
                contactName = this.contactStruct.name;
            }
            if (this.contactRecord != null) {
                nameInBook = this.contactRecord.name;
            }
            this.callerName = NameAndAvatarUtils.buildName(this, contactRemark, contactName, nameInBook);
            String locationStrings = getLocation(phoneNumber);
            LevelLogUtil.info("FloatingWindowService", phoneNumber + this.callerName + this.phoneNumber + locationStrings);
            // Shows the phoneNumber field, not the parameter, while the location is worked out
            // from the parameter.
            this.floatLayout.updateCallInfo(this.callerName, this.phoneNumber, locationStrings);
            // The big head icon is preferred and the small one is the fallback; if both are empty,
            // loadAvatar gets a null or empty URL.
            if (!TextUtils.isEmpty(this.contactStruct.headIconUrlBig)) {
                this.avatarUrl = this.contactStruct.headIconUrlBig;
            } else {
                this.avatarUrl = this.contactStruct.headIconUrl;
            }
            loadAvatar(yyAvatar, phoneNumber);
        }
    }

    /**
     * Tries the phone book company, then the contact's business-card company, and only when both
     * are empty builds "region country" from the number.
     */
    private String getLocation(String phoneNumber) {
        String location = null;
        String locationStrings = "";
        if (this.contactRecord != null && !TextUtils.isEmpty(this.contactRecord.company)) {
            location = this.contactRecord.company;
        } else if (this.contactStruct != null) {
            LevelLogUtil.info("FloatingWindowService", "contactInfoStruct is not null ");
            emptyHook();
            if (!(this.contactStruct == null || this.contactStruct.businessCard == null)) {
                location = this.contactStruct.businessCard.company;
            }
        }
        LevelLogUtil.info("FloatingWindowService", "getCompanyOrPhoneLocation company" + location);
        if (TextUtils.isEmpty(location)) {
            String temp;
            try {
                // If parsing throws, the raw number is used for the region query.
                temp = String.valueOf(PhoneNumUtil.getNationalNumber(phoneNumber));
            } catch (Exception e) {
                temp = phoneNumber;
            }
            String country = PhoneNumUtil.getCountryName(phoneNumber);
            if (!(temp == null || temp.length() == 0)) {
                try {
                    RegionHelper.RegionInfo regionInfo = RegionHelper.queryRegion(this, temp);
                    if (regionInfo != null && !TextUtils.isEmpty(regionInfo.getRegionName())) {
                        locationStrings = regionInfo.getRegionName();
                    }
                } catch (Exception e2) {
                    LevelLogUtil.error("FloatingWindowService", "queryRegionByPhone error:" + e2.getMessage());
                }
            }
            LevelLogUtil.info("FloatingWindowService", "getCompanyOrPhoneLocation locationStr   " + locationStrings);
            // Example: region "X" and country "Y" give "X Y"; a failed region lookup gives " Y"
            // with a leading space.
            location = locationStrings + " " + country;
        }
        return location;
    }

    /**
     * A known URL goes straight to the avatar view; otherwise ContactPool loads by contactUid, its
     * drawable is used at once if returned, and AvatarLoadCallback covers a later load.
     */
    private void loadAvatar(YYAvatar yyAvatar, String phoneNumber) {
        if (this.avatarUrl != null) {
            yyAvatar.setImageUrl(this.avatarUrl);
            return;
        }
        BitmapDrawable drawable = ContactPool.getInstance().loadAvatar(this.contactUid, new AvatarLoadCallback(this, yyAvatar));
        if (drawable != null && TextUtils.isEmpty(this.avatarUrl)) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                yyAvatar.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Searches users by number through UidFetchCallback; if the user service is unbound, the
     * overlay is hidden and the service stopped.
     */
    public void pullUidFromServer(YYAvatar yyAvatar, String number) {
        LevelLogUtil.info("FloatingWindowService", "entry pullUidFromServerByPhone" + number);
        try {
            UserServiceOutlets.searchUsers(number, new UidFetchCallback(this, yyAvatar, number));
        } catch (YYServiceUnboundException e) {
            hideAndStop();
            LevelLogUtil.info("FloatingWindowService", "pullUidFromServerByPhone YYServiceUnboundException");
        }
    }

    private void emptyHook() {
    }

    /** Runs on the main thread (server answers come on binder threads); dropped once destroyed. */
    final void runOnMain(Runnable task) {
        if (this.handler != null) {
            this.handler.post(task);
        }
    }

    /**
     * Applies only to a pending contact without a phone book match whose name is non-empty;
     * contactStruct is overwritten even when the map lacks the id.
     */
    @Override
    public void onBatchResult(HashMap<Integer, ContactInfoStruct> map) {
        if (this.pendingContactId != 0) {
            this.contactStruct = map.get(Integer.valueOf(this.pendingContactId));
            if (this.contactStruct != null && this.contactUid <= 0 && !TextUtils.isEmpty(this.contactStruct.name) && this.floatLayout != null) {
                fillContactViews(this.floatLayout.getmCallInCircleYYAvatar(), this.formattedPhone);
                scheduleActivityCheck();
            }
        }
    }
}

/*
 * Shows a caller panel in a system overlay window during a call and removes it again. Intents
 * carry an operation code, a status string and a phone number: onStartCommand rebuilds the static
 * window parameters, then either starts a lookup or queues a hide through the handler.
 * showRingView picks one lookup path: a recently stored uid, a recently stored pick-up phone, the
 * phone book, a server search, yellow-page recognition or a predicted name. Each path fills the
 * RingFloatLayout and most then call postShowMessage. Lookups that finish later get callback
 * objects built with this service; they share fields such as contactStruct, contactRecord,
 * callState, contactValue and avatarUrl, and viewAttached records whether the panel is in the
 * window.
 */
package com.yy.iheima.floatwindow;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.toolbox.ImageLoader;
import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contact.region.RegionHelper;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.impeach.PhoneMarkManager;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.CallBlockPrefs;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneCodeTable;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.util.ThreadUtil;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Serves as the drag listener for the panel (onTouch), as a ContactInfoManager callback
 * (onContactInfosLoaded) and as the panel's click listener (onClick).
 */
public class FloatingWindowService extends Service implements View.OnTouchListener, ContactInfoManager.ContactInfoCallback<ContactInfoStruct>, FloatingClickListener {
    private static final String TAG = "FloatingWindowService";

    /**
     * Parameter lists for the reflective getMethod lookups; each must match the real signature,
     * setForeground(boolean), startForeground(int, Notification) or stopForeground(boolean), or
     * the lookup throws NoSuchMethodException.
     */
    private static final Class<?>[] setForegroundParamTypes = {
        boolean.class
    };

    private static final Class<?>[] startForegroundParamTypes = {
        int.class, Notification.class
    };
    private static final Class<?>[] stopForegroundParamTypes = {
        boolean.class
    };

    public boolean isRunning = false;
    /**
     * Read only when the layout is first created, so changing it later does not affect an existing
     * panel.
     */
    public boolean touchEnabled = true;
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    /**
     * Argument arrays reused on every reflective call; their sizes match the parameter lists
     * above.
     */
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    /**
     * Static, yet reassigned on every onStartCommand and nulled in onDestroy, so their values
     * always come from the latest start.
     */
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    RingFloatLayout ringLayout;
    /**
     * True while ringLayout is treated as added to the window; add, update and remove all check it
     * first.
     */
    private volatile boolean viewAttached = false;

    /**
     * Keeps its previous value when the service is restarted with a null intent, because the
     * extras are read only from a non-null intent.
     */
    private int operation;
    public String status;
    String phone;
    String formattedPhone;
    ContactInfoStruct contactStruct;
    PinyinContact contactRecord;

    /**
     * Pointer offset inside the panel at ACTION_DOWN; it is subtracted from the raw screen
     * position during moves so the panel keeps the point where it was grabbed.
     */
    float[] touchDownPos = {
        0, 0
    };
    /**
     * Zero means not yet measured; moveWindow reads it from the visible display frame and keeps it
     * from then on.
     */
    private int statusBarHeight;

    private int contactId;
    /**
     * rawId of the phone-book match; a value of zero or less counts as having no local contact.
     */
    long contactValue;
    /**
     * Holds the uid read from getSignalUid, not a telephony state; zero means no stored uid, and
     * onContactInfosLoaded uses it as the map key.
     */
    int callState;

    private static final String STATUS_TAG = "status";
    private static final String ACTION_TAG = "operation";
    private static final String PHONE_TAG = "phone";

    private static final int HANDLE_SHOW_FLOAT_VIEW = 200;
    private static final int HANDLE_HIDE_FLOAT_VIEW = 300;

    private String displayName;
    String cachedPhone;
    String location; // 存在地址
    /**
     * While null, loadAvatar falls back to the avatar from ContactPool.
     */
    String avatarUrl = null;

    /**
     * Set to null in onDestroy; every later post checks for null and does nothing once the service
     * is gone.
     */
    Handler handler = new WindowMessageHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service works only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only below JellyBean MR2 is the service put in the foreground, through reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) { // JellyBean MR2
            initForegroundMethods();// 获取方法startforegrond() ,stopforegrond
            startForegroundCompat();
        }
        BaseLogger.info("FloatingWindowService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseLogger.info("FloatingWindowService", "onDestroy");
        // Pending show or hide messages are removed before the handler is dropped, so a delayed
        // message cannot act on a destroyed service.
        ContactInfoManager.getInstance().removeCallback(this);
        if (handler != null) {
            handler.removeMessages(HANDLE_SHOW_FLOAT_VIEW);
            handler.removeMessages(HANDLE_HIDE_FLOAT_VIEW);
            handler = null;
        }
        if (viewAttached) {
            removeFloatView();
        }
        if (windowManager != null) {
            windowManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing operation extra defaults to 101, which takes the hide path.
            operation = intent.getIntExtra(ACTION_TAG, 101);
            status = intent.getStringExtra(STATUS_TAG);
            phone = intent.getStringExtra(PHONE_TAG);
        }
        // Replaces the static layoutParams with fresh defaults on every start; false means no
        // window manager or display, and then operation 100 does nothing.
        boolean inited = initWindowManager();
        BaseLogger.info("FloatingWindowService", "onStartCommand" + operation + "-" + status + "-" + phone + ","
                + "inited:" + inited);
        switch (operation) {
            // Operation 100 cancels any pending show or hide, then starts a lookup; for one of the
            // two status values it also queues a hide after 8000 ms.
            case 100:
                if (inited) {
                    handler.removeMessages(HANDLE_HIDE_FLOAT_VIEW);
                    handler.removeMessages(HANDLE_SHOW_FLOAT_VIEW);
                    showRingViewIfNeeded();
                    if ("\u62e8\u53f7\u6a21\u5f0f".equals(status)) {
                        handler.sendEmptyMessageDelayed(HANDLE_HIDE_FLOAT_VIEW, 8000); // 8秒后自动隐藏
                    }
                }
                break;
            // Operation 101 does not need the window manager to be ready; it cancels pending
            // messages and queues an immediate hide.
            case 101:
                handler.removeMessages(HANDLE_HIDE_FLOAT_VIEW);
                handler.removeMessages(HANDLE_SHOW_FLOAT_VIEW);
                handler.sendEmptyMessage(HANDLE_HIDE_FLOAT_VIEW);
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showRingViewIfNeeded() {
        // Only the two status values tested here lead to a lookup; any other status, null
        // included, leaves the panel unchanged.
        if ("\u54cd\u94c3\u6a21\u5f0f".equals(status) || "\u62e8\u53f7\u6a21\u5f0f".equals(status)) {
            showRingView();
        }
    }

    private void showRingView() {
        // The layout is built once and reused on later starts; the listeners are attached only at
        // creation.
        if (ringLayout == null) {
            ringLayout = new RingFloatLayout(this);
            ringLayout.setOnclick(this);
            if (touchEnabled) {
                ringLayout.setOnTouchListener(this);
            }
        }

        long now = System.currentTimeMillis();
        long pickUpTime = AppPreferences.getPickUpTime(getApplicationContext());
        BaseLogger.info(TAG, now - pickUpTime + "-180000");
        long signalTime = AppPreferences.getSignalTime(getApplicationContext());
        // The stored uid is read and then reset to 0, so each stored value is used by one start
        // only.
        callState = AppPreferences.getSignalUid(getApplicationContext());
        AppPreferences.setSignalUid(getApplicationContext(), 0);
        // stored call data is only used within 180 seconds
        if ((now - signalTime) < 180000L && callState != 0) {
            phone = AppPreferences.getSignalPhone(getApplicationContext());
        }
        // If the formatter returns null the raw phone is used, so formattedPhone is null only when
        // phone is.
        formattedPhone = PhoneNumUtil.formatPhoneNumber(getApplicationContext(), phone);
        if (formattedPhone == null) {
            formattedPhone = phone;
        }
        BaseLogger.debug(TAG, "formatPhone =" + formattedPhone);
        // Example with an empty phone: a nonzero uid stored 60 s ago gives loadContactInfo; if the
        // uid is older than 180 s but a pick-up happened 100 s ago, showCachedCaller runs; if both
        // are stale, the phone-book branch runs with the empty number.
        if (TextUtils.isEmpty(formattedPhone) && ((now - signalTime) < 180000L) && callState != 0) {
            loadContactInfo(callState, formattedPhone);
        } else if (TextUtils.isEmpty(formattedPhone) && ((now - pickUpTime) < 180000L)) {
            showCachedCaller();
        } else {
            contactRecord = PhoneBookCache.getInstance().getByPhone(formattedPhone);
            if (contactRecord == null) { // 手机中无改号码
                // The phone book has no cached match, so the query runs asynchronously; the
                // timestamps go to the callback so it can apply the same recency rules later.
                PhoneBookCache.getInstance().queryByPhone(formattedPhone, new ContactQueryCallback(this, now, signalTime, pickUpTime), null);
            } else {
                contactValue = contactRecord.rawId;

                // The recency tests are repeated only for a match with rawId of zero or less; a
                // match with a positive rawId always goes to showCaller.
                if (((now - signalTime) < 180000L) && contactValue <= 0 && callState != 0) {
                    loadContactInfo(callState, formattedPhone);
                } else if (((now - pickUpTime) < 180000L) && contactValue <= 0) {
                    showCachedCaller();
                } else {
                    showCaller(ringLayout.getmCallInCircleYYAvatar(), formattedPhone);
                }
            }
        }
    }

    /**
     * Uses the cached contact info when present; otherwise it fetches it asynchronously and passes
     * the phone to the callback.
     */
    void loadContactInfo(int uid, String phone) {
        contactStruct = ContactInfoManager.getInstance().getContactInfo(uid);
        if (contactStruct == null) {
            ContactInfoManager.getInstance().fetchContactInfo(uid, new ContactInfoLoadCallback(this, phone));
        } else {
            fillNameAndPhone(contactStruct);
            postShowMessage();
        }
    }

    void fillNameAndPhone(ContactInfoStruct info) {
        // Any non-null remark wins over the name, even an empty one.
        String name = info.remark == null ? info.name : info.remark;
        ringLayout.setName(name);
        String phone = PhoneNumUtil.formatNumberForContact(getApplicationContext(), info.phone);
        ringLayout.setPhone(phone);
        ringLayout.setmCallInYYAvatar(info.headIconUrlBig);
        // getLocationOrCompany may post a business-card request as a side effect.
        ringLayout.setLocation(getLocationOrCompany(info.phone));
    }

    public void moveWindow(int x, int y) {
        // If the measured top is 0, the measurement is tried again on the next move.
        if (statusBarHeight == 0) {
            if (ringLayout != null) {
                View v = ringLayout.getRootView();
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that
                // area still
                // visible.
                v.getWindowVisibleDisplayFrame(r);
                statusBarHeight = r.top;
            }
        }
        // Example: raw y 500, grab offset 40 and status bar 60 give window y 400.
        layoutParams.x = x;
        layoutParams.y = y - statusBarHeight;
        updateWindow();
    }

    private void updateWindow() {
        if (windowManager != null) {
            // An unattached panel is added here and marked attached, so a drag before the show
            // message has been handled also puts the panel in the window.
            if (viewAttached) {
                windowManager.updateViewLayout(ringLayout, layoutParams);
            } else {
                windowManager.addView(ringLayout, layoutParams);
                viewAttached = true;
            }
        }
    }

    final void refreshLocation() {
        // A phone-book nickname takes priority over the stored location, so the location is only
        // shown when there is no nickname.
        if (contactRecord == null || TextUtils.isEmpty(contactRecord.nickname)) {
            if (ringLayout != null) {
                if (!TextUtils.isEmpty(location))
                    ringLayout.setLocation(location);
            }
        }
    }

    final void postShowMessage() {
        if (handler != null) {
            // Removing the pending message first makes repeated calls collapse into one show
            // message.
            handler.removeMessages(HANDLE_SHOW_FLOAT_VIEW);
            handler.sendEmptyMessage(HANDLE_SHOW_FLOAT_VIEW);
        }
    }

    final void hideFloatView() {
        // The flag is cleared before removal; the service stops even if no panel was shown.
        if (viewAttached) {
            BaseLogger.info(TAG, "HANDLE_HIDE_FLOAT_VIEW");
            viewAttached = false;
            removeFloatView();
        }
        stopSelf();
    }

    final void addFloatView() {
        // The flag is set even when the status does not match, the layout is null or addView
        // throws; after that, only hideFloatView clears it.
        if (!viewAttached) {
            BaseLogger.info(TAG, "addview");
            if ("\u54cd\u94c3\u6a21\u5f0f".equals(status) || "\u62e8\u53f7\u6a21\u5f0f".equals(status)) {
                if (ringLayout != null) {
                    BaseLogger.info(TAG, "add float view status = " + status);
                    try {
                        windowManager.addView(ringLayout, layoutParams);
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FloatWindowShows");
                    } catch (Exception e) {
                        BaseLogger.info(TAG, "add float view exception");
                    }
                }
            }
            viewAttached = true;
        }
    }

    private void removeFloatView() {
        // Failures such as a panel that is not attached are logged and swallowed.
        try {
            windowManager.removeView(ringLayout);
            BaseLogger.info(TAG, "remove ringView success");
        } catch (Exception e) {
            BaseLogger.info(TAG, "ringView" + e.toString());
        }
    }

    private void scheduleHide(long delayTime) {
        // A delay of 0 still goes through the message queue, so the hide runs after the current
        // event is handled.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(HANDLE_HIDE_FLOAT_VIEW, delayTime);
        }
    }

    private boolean initWindowManager() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null)
            return false;
        layoutParams = new WindowManager.LayoutParams();
        // Window type depends on the SDK level; this test uses <=, while onCreate uses <.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) { // JellyBean_MR2
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = 30;
        // Not focusable, so key input stays with the app underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        Display display = windowManager.getDefaultDisplay();
        if (display == null)
            return false;
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Example: a 1080x1920 display gives a panel of 972x320 pixels, placed at y 30 from the
        // top.
        layoutParams.width = screenWidth * 9 / 10;
        layoutParams.height = screenHeight / 6;
        return true;
    }

    /**
     * This is a wrapper around the new startForeground method, using the older APIs if it is not available.
     */
    protected void startForegroundCompat() {
        // startForegroundMethod is non-null only when initForegroundMethods found both start and
        // stop; otherwise the older setForeground(true) is called.
        if (startForegroundMethod != null) {
            startForegroundArgs[0] = 1024;
            startForegroundArgs[1] = new Notification();
            invokeMethod(startForegroundMethod, startForegroundArgs);
        } else {
            setForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(setForegroundMethod, setForegroundArgs);
        }
    }

    private void initForegroundMethods() {
        try {
            // getMethod finds public methods, inherited ones included; if either lookup fails,
            // both fields are cleared and setForeground is looked up instead.
            startForegroundMethod = getClass().getMethod("startForeground", startForegroundParamTypes);
            stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundParamTypes);
        } catch (NoSuchMethodException e) {
            startForegroundMethod = stopForegroundMethod = null;
            BaseLogger.errorWithThrowable(TAG, "", e);
            try {
                setForegroundMethod = getClass().getMethod("setForeground", setForegroundParamTypes);
            } catch (NoSuchMethodException e2) {
                BaseLogger.errorWithThrowable(TAG, "", e2);
            }
        }
    }

    private void invokeMethod(Method method, Object[] args) {
        try {
            // Exceptions thrown by the invoked method or caused by access checks are logged and
            // not passed on.
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            BaseLogger.errorWithThrowable(TAG, "invokeMethod", e);
        } catch (IllegalAccessException e) {
            BaseLogger.errorWithThrowable(TAG, "invokeMethod", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel image reacts; it queues a hide with no delay.
        switch (v.getId()) {
            case R.id.cancel_img:
                scheduleHide(0);
                break;

            default:
                break;
        }
    }

    final void showCachedCaller() {
        // Uses the phone stored at pick-up; if it is empty, nothing is filled or shown.
        String phone = AppPreferences.getPickUpPhone(this);
        if (!TextUtils.isEmpty(phone)) {
            int uid = ContactPool.getInstance().getUidByPhone(phone);
            ContactInfoStruct info = ContactInfoManager.getInstance().getContactInfo(uid);

            if (info == null) {
                // The remark callback receives the phone so it can continue the lookup once the
                // info arrives.
                ContactInfoManager.getInstance().fetchContactInfo(uid, new RemarkContactCallback(this, phone)); // load ContactInfoStruct
            } else if (!TextUtils.isEmpty(info.remark)) {
                ringLayout.setName(info.remark);
                postShowMessage();
            } else {
                // The info is cached but has no remark, so the displayed name comes from a lookup
                // by phone.
                queryDisplayName(phone, info);
            }
        }
    }

    void queryDisplayName(final String phoe, final ContactInfoStruct info) {
        // The name lookup finishes asynchronously in the callback, which is given the cached info
        // and the phone.
        NameAndAvatarUtils.getInstance().getNameByPhone(phoe, new NameLookupCallback(this, info, phoe));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until the first touch the gravity is TOP only, which centres the panel horizontally;
        // switching to LEFT|TOP makes x and y absolute offsets from the top-left corner.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownPos[0] = event.getX();
                touchDownPos[1] = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveWindow((int) (event.getRawX() - touchDownPos[0]), (int) (event.getRawY() - touchDownPos[1]));
                break;
        }
        // Every event is consumed, so the panel keeps receiving the move events of the gesture.
        return true;
    }

    final void showCaller(final YYAvatar avatar, final String phone) {
        contactId = ContactPool.getInstance().getUidByPhone(phone);
        // A uid of 0 means the number is unknown locally, so the server is searched instead.
        if (contactId != 0) {
            contactStruct = ContactInfoManager.getInstance().getContactInfo(contactId);
            if (contactStruct == null) {
                ContactInfoManager.getInstance().fetchContactInfo(contactId, new ContactAvatarCallback(this, avatar, phone));
            } else {
                fillCallerInfo(avatar, phone);
                postShowMessage();
            }
        } else {
            pullUidByPhone(avatar, phone);
        }
    }

    /**
     * Works only while the layout exists; the shown name is chosen from the remark, the account
     * name and the phone-book name, and the shown number is the phone field, not the phoneNumber
     * argument.
     */
    final void fillCallerInfo(YYAvatar avatar, String phoneNumber) {
        if (ringLayout != null) {
            String remarkName = "";
            String simpleName = "";
            String contactName = "";
            if (contactStruct != null) {
                remarkName = contactStruct.remark;
                simpleName = contactStruct.name;
            }
            if (contactRecord != null) {
                contactName = contactRecord.name;
            }
            String phoneforcall;
            phoneforcall = phone;
            displayName = NameAndAvatarUtils.getContactName(this, remarkName, simpleName, contactName);
            String companNameOrCity = getLocationOrCompany(phoneNumber);
            BaseLogger.info(TAG, phoneNumber + displayName + phone + companNameOrCity);
            ringLayout.setCallerInfo(displayName, phoneforcall, companNameOrCity);
            // Prefers the large head icon URL and uses the small one when the large one is empty.
            if (!TextUtils.isEmpty(contactStruct.headIconUrlBig))
                avatarUrl = contactStruct.headIconUrlBig;
            else
                avatarUrl = contactStruct.headIconUrl;
            loadAvatar(avatar, phoneNumber);
        }
    }

    /**
     * Order of choice: the phone-book nickname, then the business-card company, then the area name
     * of a +86 fixed line, then the region of the national number, and otherwise null.
     */
    String getLocationOrCompany(String phoneNumber) {
        String location = "";
        String companyNameOrCity = null;
        if (contactRecord != null && !TextUtils.isEmpty(contactRecord.nickname)) {
            companyNameOrCity = contactRecord.nickname;
        } else if (contactStruct != null) {
            BaseLogger.info(TAG, "contactInfoStruct is not null ");
            // The request runs on the background handler; the company read just below is whatever
            // businessCard holds at this moment.
            requestBusinessCard();
            if (contactStruct != null && contactStruct.businessCard != null)
                companyNameOrCity = contactStruct.businessCard.company;
        }
        BaseLogger.info(TAG, "getCompanyOrPhoneLocation company" + companyNameOrCity);
        if (TextUtils.isEmpty(companyNameOrCity)) {
            Pair<String, String> country_fixedTel = PhoneNumUtil.splitCountryCode(getApplicationContext(),
                    phoneNumber);
            PhoneCodeTable phoneCodeTable = PhoneCodeTable.getInstance();
            // 国内固定电话,座机
            if (country_fixedTel != null && "+86".equals(country_fixedTel.first)
                    && phoneCodeTable.indexOfAreaCode(country_fixedTel.second) != -1) {
                // Example: a +86 number whose remainder starts with an area code found in the
                // table gets that area's name.
                companyNameOrCity = phoneCodeTable.getAreaName(country_fixedTel.second);
                BaseLogger.info(TAG, "getCompanyOrPhoneLocation Chinese fixed tel locationStr   " + location);
            } else {
                String mobile = phoneNumber;
                try {
                    // If the national number cannot be parsed, the number is kept as given.
                    mobile = String.valueOf(PhoneNumUtil.getNationalNumber(phoneNumber));
                } catch (Exception e) {
                    // keep the number as given
                }
                try {
                    if (mobile != null && mobile.length() != 0) {
                        RegionHelper.RegionInfo regionInfo = RegionHelper.findRegion(this, mobile);
                        if (regionInfo != null && !TextUtils.isEmpty(regionInfo.getLocation())) {
                            location = regionInfo.getLocation();
                        }
                    }
                } catch (Exception e) {
                    BaseLogger.error(TAG, "queryRegionByPhone error:" + e.getMessage());
                }
                BaseLogger.info(TAG, "getCompanyOrPhoneLocation mobile tel locationStr   " + location);
                // An empty region result becomes null, so callers can test with TextUtils.isEmpty.
                if (!TextUtils.isEmpty(location))
                    companyNameOrCity = location;
                else
                    companyNameOrCity = null;
            }
        }
        return companyNameOrCity;
    }

    private void loadAvatar(final YYAvatar avatar, final String phoneNumber) {
        // A known URL is used first; otherwise ContactPool is asked by contactValue, and any
        // drawable it returns at once is shown while the callback handles later loading.
        if (avatarUrl != null) {
            avatar.setImageUrl(avatarUrl);
        } else {
            BitmapDrawable drawable = ContactPool.getInstance().getAvatar(contactValue, new AvatarImageCallback(this, avatar));
            if (drawable != null && TextUtils.isEmpty(avatarUrl)) { // 头像加载
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null) {
                    avatar.setImageBitmap(bitmap);
                }
            }
        }
    }

    public void pullUidByPhone(final YYAvatar avatar, final String phoneNumber) {
        BaseLogger.info(TAG, "entry pullUidFromServerByPhone phone = " + phoneNumber);
        try {
            // The result goes to a callback holding the avatar and the number; if the service is
            // not bound, the panel is hidden and the service stops.
            OutletsApi.searchUsers(phoneNumber, new UidFetchCallback(this, avatar, phoneNumber));
        } catch (YYServiceUnboundException e) {
            hideFloatView();
            BaseLogger.info(TAG, "pullUidFromServerByPhone YYServiceUnboundException");
        }
    }

    final void checkWeihuiOfficialLine2(final YYAvatar avatar, final String phoneNumber) {
        // The preference check runs on the calling thread, and the rest runs in a task on the
        // worker handler.
        String phone86 = PhoneNumUtil.formatWithCountryCode(getApplicationContext(), phoneNumber);
        boolean isWeiHuiOfficialLineInPref = CallBlockPrefs.isWeihuiOfficialLine(phone86);
        BaseLogger.info(TAG, "checkWeihuiOfficialLine() entry isWeiHuiOfficialLineInPref = " + isWeiHuiOfficialLineInPref);

        ThreadUtil.getWorkerHandler().post(new WeihuiCheckTask(this, isWeiHuiOfficialLineInPref, phoneNumber, avatar));
    }

    public void lookupCallerInfo(final YYAvatar avatar, final String phoneNumber) {
        VelrotoManager velrotoManager = VelrotoManager.getInstance();
        // Valid cached recognition data goes straight to the yellow-page check.
        if (velrotoManager.isCachedTelephoneValid(phoneNumber)) {// 有缓存数据
            checkYellowPageOrTag(avatar, phoneNumber);
        } else {
            // Recognition starts only when nothing is cached for the number; the local mark below
            // is checked either way.
            if (!velrotoManager.isCached(phoneNumber)) {
                velrotoManager.recognizePhoneNumber2(phoneNumber, new RecognitionResultCallback(this, avatar, phoneNumber));
            }
            // 查看本地标记电话
            String remarkName = PhoneMarkManager.getInstance(this).queryRemark(phoneNumber);
            if (TextUtils.isEmpty(remarkName)) {
                checkYellowPageOrTag(avatar, phoneNumber);
            } else {
                String CompanyOrLocation = getLocationOrCompany(phoneNumber);
                // A local remark is shown as the user's own tag (mise true) with count 0.
                fillTagInfo(remarkName, 0, PhoneNumUtil.formatNumberForDisplay(getApplicationContext(), phoneNumber), CompanyOrLocation, true);
                setTagIcon(remarkName, avatar);

                postShowMessage();
            }
        }
    }

    private void fillTagInfo(String remarkName, int numberOfFlaggings, String phone, String CompanyOrLocation,
            boolean mise) {
        // A count of -1 is shown as 1.
        if (numberOfFlaggings == -1) {
            numberOfFlaggings = 1;
        }
        SpannableStringBuilder ssb;
        // mise picks the string for the user's own remark; otherwise the string with the number of
        // people who flagged the number is used.
        if (mise) {
            ssb = new SpannableStringBuilder(getString(R.string.remark_by_user_as_xxx, " "));
        } else {
            ssb = new SpannableStringBuilder(getString(R.string.remark_by_xx_people_as_xxx,
                    String.valueOf(numberOfFlaggings), " "));
        }
        SpannableString ss2;
        if (!TextUtils.isEmpty(CompanyOrLocation)) {
            ss2 = new SpannableString(phone + " | " + CompanyOrLocation);
        } else {
            ss2 = new SpannableString(phone);
        }

        // p marks where the remark starts, so the 19dip size span covers only the appended remark
        // text.
        int p = ssb.length();
        ssb.append(remarkName);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(19, true);
        ssb.setSpan(sizeSpan, p, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // For the two remark values tested here, the whole name text turns opaque white (color int
        // -1) and the phone line turns translucent white.
        if (!TextUtils.isEmpty(remarkName)
                && (remarkName.equals("\u8bc8\u9a97\u7535\u8bdd") || remarkName.equals("\u9a9a\u6270\u7535\u8bdd"))) {
            ssb.setSpan(new ForegroundColorSpan(-1), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.translucent_white)), 0, ss2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ringLayout.setPhone(ss2);
        ringLayout.setName(ssb);
        // The tag replaces the location line, so that line is hidden.
        ringLayout.setLocationVisibility(View.GONE);
    }

    private void setTagIcon(String remarkName, YYAvatar avatar) {
        // An empty remark and any value outside the three listed cases get the stranger icon; two
        // of the listed values also change the panel background.
        if (TextUtils.isEmpty(remarkName)) {
            avatar.setImageResource(R.drawable.default_contact_icon_stranger);
        } else {
            switch (remarkName) {
                case "\u5e7f\u544a\u63a8\u9500":
                    avatar.setImageResource(R.drawable.icon_calllog_advert);
                    break;
                case "\u8bc8\u9a97\u7535\u8bdd":
                    avatar.setImageResource(R.drawable.icon_calllog_cheat);
                    ringLayout.setBackgroundByTagType(remarkName);
                    break;
                case "\u9a9a\u6270\u7535\u8bdd":
                    avatar.setImageResource(R.drawable.icon_calllog_abuse);
                    ringLayout.setBackgroundByTagType(remarkName);
                    break;
                default:
                    avatar.setImageResource(R.drawable.default_contact_icon_stranger);
                    break;
            }
        }
    }

    public void checkYellowPageOrTag(final YYAvatar avatar, final String phoneNumber) {
        BaseLogger.info(TAG, "entry checkYellowPageOrTag" + phoneNumber);
        VelrotoManager velrotoManager = VelrotoManager.getInstance();
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "InvokeDianhuaInterfaceCount");
        // Recognition is started only before onDestroy clears the handler; the usage event is
        // reported in either case.
        if (handler != null) {
            velrotoManager.recognizePhoneNumberWithCache(phoneNumber, new RecognizedNumberCallback(this, velrotoManager, avatar, phoneNumber), true);
        }
    }

    private void requestBusinessCard() {
        // The business-card work runs on the background handler, not on the calling thread.
        ThreadUtil.getBackgroundHandler().post(new WorkExperienceTask(this));
    }

    void fillYellowPageInfo(YYAvatar avatar, String phoneNumber, RecognitionTelephone data) {
        BaseLogger.debug(TAG, "fillYellowPageOrTagInfoWithAvatar");
        // Nothing is filled once the layout is gone or the service has been destroyed.
        if (ringLayout != null && handler != null) {
            VelrotoManager velrotoManager = VelrotoManager.getInstance();
            String name = data.getName();
            String city = velrotoManager.getCity(data);
            String flags_str = velrotoManager.getTagName(data);
            int numberOfFlaggings = velrotoManager.getFlagCount(data);
            String slogn = data.getSlogan();
            String avatarUrl = data.getLogo();
            String bannerUrl = data.getSloganImg();

            boolean lookupSucc = velrotoManager.isRecognized(data);
            boolean ghtTag = velrotoManager.hasTag(data);
            String CompanyOrLocation = getLocationOrCompany(phoneNumber);
            String phone = PhoneNumUtil.formatNumberForDisplay(getApplicationContext(), phoneNumber);

            // 显示
            if (lookupSucc) {
                if (!TextUtils.isEmpty(city)) {
                    name += " | " + city;
                }
                ringLayout.setName(name);
                if (!TextUtils.isEmpty(slogn) && !TextUtils.isEmpty(CompanyOrLocation)) {
                    String hasCompany = phone + " | " + CompanyOrLocation;
                    ringLayout.setPhone(hasCompany);
                } else {
                    ringLayout.setPhone(phone);
                }
            } else if (ghtTag) {
                fillTagInfo(flags_str, numberOfFlaggings, phone, CompanyOrLocation, false);
            }

            if (lookupSucc && !TextUtils.isEmpty(slogn)) {
                ringLayout.setLocation(slogn);
            }

            // set avatar
            if (lookupSucc) {
                if (!TextUtils.isEmpty(avatarUrl)) {
                    // Kept in the field as well, so a later loadAvatar uses this logo.
                    this.avatarUrl = avatarUrl;
                    avatar.setImageUrl(avatarUrl);
                } else {
                    avatar.setImageResource(R.drawable.default_contact_icon);
                }
                // The banner is loaded only when both a logo and a banner URL exist.
                if (lookupSucc && (!TextUtils.isEmpty(avatarUrl)) && (!TextUtils.isEmpty(bannerUrl))) {
                    ImageLoader.ImageListener listener = ImageLoader.getImageListener(ringLayout.getmYellowPageVIv(),
                            android.R.color.transparent, android.R.color.transparent);
                    ImageCacheManager.getInstance().getImageLoader().get(bannerUrl, listener);
                }
            } else if (ghtTag) {
                setTagIcon(flags_str, avatar);
            }
        }
    }

    void fillPredictedName(YYAvatar avatar, String phoneNumber, String predictedName) {
        BaseLogger.debug(TAG, "fillPredictNameInfoWithAvatar");
        if (ringLayout != null) {
            // The prefix is four characters including the space; spans 0 to 3 style the three
            // characters before the space.
            String displayName = "可能是 " + predictedName;
            SpannableString name = new SpannableString(displayName);

            String phone = PhoneNumUtil.formatNumberForDisplay(getApplicationContext(), phoneNumber);

            name.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color838383)), 0, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);

            name.setSpan(sizeSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Example: a predicted name of length 2 gives a display string of length 6, so the
            // dark span covers 4 to 6.
            name.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color1A1A1A)),
                    displayName.length() - predictedName.length(), displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ringLayout.setName(name);
            ringLayout.setPhone(phone);

            String CompanyOrLocation = getLocationOrCompany(phoneNumber);
            if (!TextUtils.isEmpty(CompanyOrLocation)) {
                ringLayout.setLocation(CompanyOrLocation);
            }

            avatar.setImageResource(R.drawable.icon_stranger_predicted);
        }
    }

    /**
     * Fills the official-line name, the formatted number and the logo; this method does not post a
     * show message itself.
     */
    final void fillWeihuiOfficialLine(YYAvatar avatar, String phoneNumber) {
        BaseLogger.debug(TAG, "fillWeihuiOfficialLineInfoWithAvatar");
        if (ringLayout != null) {
            String displayName = getApplication().getString(R.string.weihui_official_line);
            String phone = PhoneNumUtil.formatNumberForDisplay(getApplicationContext(), phoneNumber);
            ringLayout.setName(displayName);
            ringLayout.setPhone(phone);

            avatar.setImageResource(R.drawable.float_logo2);
        }
    }

    public void tryToPredictName(final YYAvatar avatar, final String phoneNumber) {
        BaseLogger.info(TAG, "entry tryToPredictName" + phoneNumber);
        // Only mobile numbers are queried; any other number type hides the panel and stops the
        // service.
        if (PhoneNumUtil.getNumberType(getApplicationContext(), phoneNumber) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {// 判断是否是移动电话
            try {
                // Drops the first character and parses the rest, so "+12345" becomes 12345; a
                // parse or binding failure is printed and the panel stays as it is.
                long phone = Long.parseLong(phoneNumber.substring(1, phoneNumber.length()));
                OutletsApi.queryPredictName(phone, new PredictNameCallback(this, avatar, phoneNumber));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            hideFloatView();
        }
    }

    @Override
    public void onContactInfosLoaded(HashMap<Integer, ContactInfoStruct> infos) {
        // Applies only when a uid was stored, the number has no phone-book rawId above zero and
        // the loaded info has a non-empty name.
        if (callState != 0) {
            contactStruct = infos.get(callState);

            if (contactStruct != null && contactValue <= 0 && !TextUtils.isEmpty(contactStruct.name)
                    && ringLayout != null) {
                fillCallerInfo(ringLayout.getmCallInCircleYYAvatar(), formattedPhone);
                postShowMessage();
            }
        }
    }
}

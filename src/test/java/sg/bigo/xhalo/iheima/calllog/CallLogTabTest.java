package sg.bigo.xhalo.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.yy.iheima.testing.SdkServiceBinding;

import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.content.db.DatabaseHelper;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;
import sg.bigo.drarimex.sdk.config.AppUserData;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ModuleTabs;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.xhalo.iheima.widget.keypad.T9PanelView;
import sg.bigo.xhalo.iheima.widget.listview.SwipeableAdapter;
import sg.bigo.xhalo.util.ConnectivityUtil;

/**
 * The module's call log tab lists the stored calls; a number's call history opens from the
 * record's menu and shows the number with its default avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<YYService> service;
    private ModuleTabs tabs;

    @After
    public void tearDown() throws Exception {
        if (tabs != null) {
            tabs.close();
        }
        CallLogManager.getInstance().reset();
        ModuleServiceBinding.unbind();
        if (service != null) {
            ModuleServiceBinding.destroy(service);
        }
    }

    /**
     * Five rounds, because work on one looper posts to the next: database work, then database,
     * then main. A single round could leave a posted answer undelivered.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(ThreadHandlers.getDbWorkHandler().getLooper()).idle();
            shadowOf(ThreadHandlers.getDbHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNumbersCallHistoryOpensFromTheCallLogTab() throws Exception {
        MessageTypeResolver call = new MessageTypeResolver();
        call.duration = 3;
        call.height = 1;
        call.msgType = 2;
        call.status = 6;
        call.createTime = System.currentTimeMillis();
        call.title = "+8613812345678";
        call.url = call.title;
        // The call record is stored before the service connects; the phone book is written only
        // after DatabaseHelper.init.
        CallRecordUtils.insertWithChatId(app, call, 0L);
        service = ModuleServiceBinding.connect();
        DatabaseHelper.init(app);
        addToPhoneBook("Han Meimei", "13812345678");
        addToPhoneBook("Li Lei", "13900001234");
        // The module's splash loads the call log ahead of the tabs.
        ConnectivityUtil.preloadData();
        // Waits at most 250 × 20 ms = 5 s for the preload, idling the main looper each pass so
        // that results posted there land.
        for (int i = 0; i < 250 && CallLogManager.getInstance().isLoading(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        tabs = ModuleTabs.open();
        CallLogFragment callLog = tabs.tap(FragmentTabs.TAB_KEYPAD);
        idle();
        assertTrue(callLog.isVisible());
        // The top bar's button opens the menu that starts a group call.
        callLog.getView().findViewById(R.id.topbar_right_mutil_call_btn).performClick();
        assertTrue(callLog.menuPopup.isShowing());
        callLog.menuPopup.dismiss();
        ListView list = (ListView) callLog.getView().findViewById(R.id.listView_calllog);
        // One call, one row: no empty row for the calls that match no contact.
        assertEquals(1, callLog.callLogAdapter.getCount());
        int row = -1;
        // The row is found by the number in its payload, not assumed to be row 0.
        for (int k = 0; k < callLog.callLogAdapter.getCount(); k++) {
            RecordInfo record = (RecordInfo) callLog.callLogAdapter.getItem(k);
            if ("+8613812345678".equals(((MessageTypeResolver) record.payload).title)) {
                row = k;
            }
        }
        assertTrue(row >= 0);

        // A long press offers the record's menu; its first item is the call history.
        ((SwipeableAdapter.SwipeRow) callLog.callLogAdapter.getView(row, null, list)).getContentView().performLongClick();
        ((ItemOptionsDialog) ShadowDialog.getLatestDialog()).performItemClick(0);
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(CallLogActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<CallLogActivity> history = Robolectric.buildActivity(CallLogActivity.class, opened).setup();
        idle();
        // The record's "+8613812345678" is shown without its country code.
        assertEquals("13812345678", ((TextView) history.get().findViewById(R.id.tv_name)).getText().toString());
        history.pause().stop().destroy();

        // Typed digits list the phone-book entries whose numbers hold them.
        View page = callLog.getView();
        T9PanelView pad = (T9PanelView) page.findViewById(R.id.t9pannel);
        // "12" occurs in both 13812345678 and 13900001234; "138" occurs only in the first.
        assertEquals(Arrays.asList("Han Meimei", "Li Lei"), typed(pad, page, "12"));
        // Clears the earlier digits so "138" is matched on its own.
        pad.clearInput();
        assertEquals(Arrays.asList("Han Meimei"), typed(pad, page, "138"));
    }

    @Test
    public void everyItemOfARecordMenuIsShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ItemOptionsDialog menu = new ItemOptionsDialog(activity).addItem("Call history").addItem("Call").addItem("Delete");
        menu.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The list sits in the menu's scroll view and must lay out a row for each item.
        assertEquals(3, findList(menu.getWindow().getDecorView()).getChildCount());
        menu.dismiss();
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void theKeypadLeavesOutTheUsersOwnNumber() throws Exception {
        // The user's own number is in the phone book too.
        AppUserData me = new AppUserData(app);
        // The user's number with the country code; the phone book holds it as "13700001212",
        // formatted "+8613700001212". "12" occurs in it, yet only Han Meimei is expected.
        me.phoneNo = 8613700001212L;
        me.save();
        service = ModuleServiceBinding.connect();
        DatabaseHelper.init(app);
        addToPhoneBook("Han Meimei", "13812345678");
        addToPhoneBook("Me", "13700001212");

        tabs = ModuleTabs.open();
        CallLogFragment callLog = tabs.tap(FragmentTabs.TAB_KEYPAD);
        idle();
        View page = callLog.getView();
        assertEquals(Arrays.asList("Han Meimei"), typed((T9PanelView) page.findViewById(R.id.t9pannel), page, "12"));
    }

    private static void addToPhoneBook(String name, String phone) {
        ContentValues book = new ContentValues();
        book.put("name", name);
        book.put("phone", phone);
        // Every entry gets a "+86" formatted number and the same raw contact ids, 1.
        book.put("format_phone", "+86" + phone);
        book.put("raw_contact_id", 1L);
        book.put("linked_raw_contact_id", 1L);
        DatabaseHelper.getDatabase().insert("sub_phonebook", null, book);
    }

    /** Taps the digits on the keypad and gives the names the filter lists once its query ends. */
    private static List<String> typed(T9PanelView pad, View page, String digits) {
        int[] keys = {R.id.dialNum0, R.id.dialNum1, R.id.dialNum2, R.id.dialNum3, R.id.dialNum4,
                R.id.dialNum5, R.id.dialNum6, R.id.dialNum7, R.id.dialNum8, R.id.dialNum9};
        for (char c : digits.toCharArray()) {
            // c - '0' maps each digit to its key, so any non-digit character would fall outside
            // the array.
            pad.findViewById(keys[c - '0']).performClick();
        }
        // The list comes in with the first answer of the filter's query.
        SdkServiceBinding.await(() -> page.findViewById(R.id.listView_filter) != null
                && page.findViewById(R.id.listView_filter).isShown());
        ListView matches = (ListView) page.findViewById(R.id.listView_filter);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < matches.getAdapter().getCount(); i++) {
            // Rows are built through the adapter, so every match counts, including those not laid
            // out.
            View row = matches.getAdapter().getView(i, null, matches);
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}

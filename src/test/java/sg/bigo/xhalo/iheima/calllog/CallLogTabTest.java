package sg.bigo.xhalo.iheima.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

import sg.bigo.drarimex.iheima.content.CallRecordUtils;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.stat.RecordInfo;
import sg.bigo.drarimex.sdk.service.ModuleServiceBinding;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.ModuleTabs;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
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
        CallRecordUtils.insertWithChatId(app, call, 0L);
        service = ModuleServiceBinding.connect();
        // The module's splash loads the call log ahead of the tabs.
        ConnectivityUtil.preloadData();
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
        assertEquals("13812345678", ((TextView) history.get().findViewById(R.id.tv_name)).getText().toString());
        history.pause().stop().destroy();
    }
}

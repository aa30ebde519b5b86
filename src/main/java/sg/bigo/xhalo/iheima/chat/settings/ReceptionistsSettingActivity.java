package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.outlets.ReceptionistOutlet;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The receptionist's own settings (xhalo_activity_receptionist_setting): the reception counts, the
 * hello message and the no-disturb switch, edited on a copy of the loaded info and saved through
 * the service; it also clears the reception chats. Leaving with unsaved edits asks first.
 */
public class ReceptionistsSettingActivity extends BaseActivity implements View.OnClickListener {

    /** Told each time the edited copy changes. */
    interface InfoChangeListener {
        void onInfoChanged(SelfReceptionistInfo info);
    }

    /** Told the info as loaded from the service. */
    interface InfoLoadListener {
        void onInfoLoaded(SelfReceptionistInfo info);
    }

    /** Told when the edits were saved. */
    interface SaveResultListener {
        void onSaved();
    }

    /**
     * Bound to the main looper, so its posts run on the UI thread whichever thread posts them.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /** The info as last loaded or saved. */
    SelfReceptionistInfo originalInfo;
    /** The copy the screen edits. */
    SelfReceptionistInfo editInfo;
    InfoChangeListener changeListener;
    InfoLoadListener loadListener;
    SaveResultListener resultListener;

    private TextView totalText;
    private TextView todayText;
    EditText helloEdit;
    private CheckBox noDisturbBox;
    private View saveLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_receptionist_setting);

        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.xhalo_receptionist_setting_title);
        // Inflated without a parent; addRightView places it in the top bar.
        View right = LayoutInflater.from(this).inflate(R.layout.xhalo_topbar_right_textview, null);
        topbar.addRightView(right, true);
        saveLayout = right.findViewById(R.id.right_single_layout);
        saveLayout.setOnClickListener(this);
        ((TextView) right.findViewById(R.id.right_single_txt)).setText(R.string.xhalo_save);

        totalText = (TextView) findViewById(R.id.tv_reception_total);
        todayText = (TextView) findViewById(R.id.tv_reception_today);
        helloEdit = (EditText) findViewById(R.id.et_reception_hello);
        noDisturbBox = (CheckBox) findViewById(R.id.cb_reception_no_disturb);
        findViewById(R.id.layout_reception_no_disturb).setOnClickListener(this);
        findViewById(R.id.tv_reception_clear).setOnClickListener(this);

        // One object serves as all three listeners and as the hello text watcher, so every event
        // ends in refreshView.
        SettingViews views = new SettingViews();
        changeListener = views;
        loadListener = views;
        resultListener = views;
        helloEdit.addTextChangedListener(views);
        // Before loading, editInfo is null: the switch shows unchecked and save is disabled.
        refreshView();
    }

    /** Loads the info once, the first time the service is bound. */
    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // The progress stays until ReceptionistInfoCallback answers.
        showProgress();
        ReceptionistOutlet.getSelfReceptionistInfo(new ReceptionistInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_single_layout) {
            save();
        } else if (id == R.id.layout_reception_no_disturb) {
            // Until the info is loaded, the switch cannot be toggled.
            if (editInfo == null) {
                return;
            }
            DialogButtonIds dialog = new DialogButtonIds(this);
            // The message names the change to be made: turning it off when it is on, on when it is
            // off.
            dialog.setMessage(editInfo.isNoDisturb() ? R.string.xhalo_receptionist_no_disturb_off
                    : R.string.xhalo_receptionist_no_disturb_on);
            dialog.setPositiveButton(getText(R.string.xhalo_ok), new NoDisturbClickListener(this, dialog));
            dialog.setNegativeButton(getText(R.string.xhalo_cancel), null);
            dialog.show();
        } else if (id == R.id.tv_reception_clear) {
            DialogButtonIds dialog = new DialogButtonIds(this);
            dialog.setMessage(R.string.xhalo_receptionist_clear_confirm);
            dialog.setPositiveButton(getText(R.string.xhalo_ok), new ClearClickListener(this, dialog));
            dialog.setNegativeButton(getText(R.string.xhalo_cancel), null);
            dialog.show();
        }
    }

    /** With unsaved edits, asks whether to save them; leaving without saving drops them. */
    @Override
    public void onBackPressed() {
        // Nothing loaded or nothing changed leaves at once.
        if (!hasChanges()) {
            super.onBackPressed();
            return;
        }
        DialogButtonIds dialog = new DialogButtonIds(this);
        dialog.setMessage(R.string.xhalo_receptionist_save_confirm);
        // The anonymous listener needs a final reference to dismiss this dialog.
        final DialogButtonIds shown = dialog;
        dialog.setPositiveButton(getText(R.string.xhalo_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before saving; the outcome comes later through SetupHelloCallback.
                shown.dismiss();
                save();
            }
        });
        dialog.setNegativeButton(getText(R.string.xhalo_cancel), new CancelClickListener(this, dialog));
        dialog.show();
    }

    final boolean hasChanges() {
        // Nothing loaded counts as unchanged. Changes are decided by equals, so
        // SelfReceptionistInfo's equals must cover every edited field or edits are lost.
        return editInfo != null && !editInfo.equals(originalInfo);
    }

    /**
     * Sends the edited copy; a changed hello message is marked as set up once saved. The outcome
     * comes to SetupHelloCallback.
     */
    final void save() {
        // With no changes the save does nothing, so the back dialog's save after no real edit
        // sends nothing.
        if (!hasChanges()) {
            return;
        }
        // TextUtils.equals counts two nulls as equal, so a hello message that stays missing is not
        // marked as changed.
        boolean helloChanged = !TextUtils.equals(editInfo.helloMsg, originalInfo.helloMsg);
        showProgress();
        // needFlagNoDisturb is given the original info to compare the switch with.
        ReceptionistOutlet.setSelfReceptionistInfo(editInfo, editInfo.needFlagNoDisturb(originalInfo),
                new SetupHelloCallback(this, helloChanged));
    }

    /** Deletes every reception chat on the database thread. */
    final void clearData() {
        // Deletion runs on the database thread, and this screen is not told when it ends.
        ThreadHandlers.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Every id from getType3ChatIds is deleted one chat at a time.
                for (Long chatId : ChatUtils.getType3ChatIds(getApplicationContext())) {
                    ChatUtils.deleteChat(getApplicationContext(), chatId);
                }
            }
        });
    }

    final void hideLoading() {
        hideProgress();
    }

    /** Shows the edited copy's switch and whether there is anything to save. */
    final void refreshView() {
        noDisturbBox.setChecked(editInfo != null && editInfo.isNoDisturb());
        // Save is enabled only while the edited copy differs from the original.
        saveLayout.setEnabled(hasChanges());
    }

    /** The screen's own views as the listeners of the info. */
    private final class SettingViews implements InfoChangeListener, InfoLoadListener, SaveResultListener,
            TextWatcher {

        @Override
        public void onInfoLoaded(SelfReceptionistInfo info) {
            totalText.setText(getString(R.string.xhalo_receptionist_total, info.numTotal));
            // Today's line takes two counts, numTodayFenpei then numTodayJiedai, in the format's
            // order.
            todayText.setText(getString(R.string.xhalo_receptionist_today, info.numTodayFenpei, info.numTodayJiedai));
            // setText fires afterTextChanged, which writes the same text back into editInfo if it
            // is set, so the copy stays equal to what was loaded.
            helloEdit.setText(info.helloMsg);
            refreshView();
        }

        @Override
        public void onInfoChanged(SelfReceptionistInfo info) {
            refreshView();
        }

        @Override
        public void onSaved() {
            refreshView();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing before the info loads is not recorded in any copy.
            if (editInfo != null) {
                editInfo.helloMsg = s.toString();
                onInfoChanged(editInfo);
            }
        }
    }
}

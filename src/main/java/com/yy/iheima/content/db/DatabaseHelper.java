package com.yy.iheima.content.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yy.iheima.content.db.schema.AppUserTable;
import com.yy.iheima.content.db.schema.CallRemindTable;
import com.yy.iheima.content.db.schema.CallsTable;
import com.yy.iheima.content.db.schema.ChatRoomHistoryTable;
import com.yy.iheima.content.db.schema.ChatRoomInvitationTable;
import com.yy.iheima.content.db.schema.ChatRoomTable;
import com.yy.iheima.content.db.schema.ChatsTable;
import com.yy.iheima.content.db.schema.CommonFriendTable;
import com.yy.iheima.content.db.schema.ContactsInfoTable;
import com.yy.iheima.content.db.schema.ContactsTable;
import com.yy.iheima.content.db.schema.DataTable;
import com.yy.iheima.content.db.schema.DefGroupsTable;
import com.yy.iheima.content.db.schema.ExcludedContactsTable;
import com.yy.iheima.content.db.schema.FriendIntroduceTable;
import com.yy.iheima.content.db.schema.FriendRequestChatTable;
import com.yy.iheima.content.db.schema.FriendRequestTable;
import com.yy.iheima.content.db.schema.GroupMemberTable;
import com.yy.iheima.content.db.schema.GroupRequestTable;
import com.yy.iheima.content.db.schema.HarassShieldTable;
import com.yy.iheima.content.db.schema.KKTables;
import com.yy.iheima.content.db.schema.MessagesTable;
import com.yy.iheima.content.db.schema.PhoneMarkTable;
import com.yy.iheima.content.db.schema.RoomTopicHistoryTable;
import com.yy.iheima.content.db.schema.SearchMessagesTable;
import com.yy.iheima.content.db.schema.ServerHistoryMessagesTable;
import com.yy.iheima.content.db.schema.SnsTables;
import com.yy.iheima.content.db.schema.SubPhonebookTable;
import com.yy.iheima.content.db.schema.TaskTable;
import com.yy.iheima.content.db.schema.WeihuiContactTable;

/**
 * The app's one SQLite database, shared by all of its content providers and data helpers. init
 * opens it for the application; each table class creates and upgrades its own tables.
 */
public class DatabaseHelper {

    /**
     * Renaming this opens a new, empty database; the file under the old name stays where it is.
     */
    public static final String NAME = "weihui.db";

    /** The newest schema the table classes know (buddy_to_me_mask came at 59). */
    public static final int VERSION = 59;

    /**
     * sHelper and sContext are read and written only under the class lock, via the synchronized
     * init and getDatabase.
     */
    private static OpenHelper sHelper;
    private static Context sContext;

    private DatabaseHelper() {
    }

    /** Opens the helper for this context's application; later calls for the same one do nothing. */
    public static synchronized void init(Context context) {
        // The application context keeps the helper from holding on to an Activity; a context
        // without one is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context closes the old helper and opens a new one; the same
        // context keeps it, so repeated init costs nothing.
        if (sHelper == null || sContext != app) {
            if (sHelper != null) {
                // Closed before it is replaced, so its connection is not left open.
                sHelper.close();
            }
            sContext = app;
            sHelper = new OpenHelper(app);
        }
    }

    /** Opens the database for a batch of work on a background thread. */
    public static void open(Context context) {
        init(context);
        // The first getWritableDatabase creates or upgrades the file, so calling open on a
        // background thread does that work there.
        getDatabase();
    }

    /** The writable database; init must have run first. */
    public static synchronized SQLiteDatabase getDatabase() {
        // Fails fast rather than returning null, so a missing init shows at the first use.
        if (sHelper == null) {
            throw new IllegalStateException("DatabaseHelper.init was not called");
        }
        // SQLiteOpenHelper caches the database after the first call; only that call can run
        // onCreate or onUpgrade.
        return sHelper.getWritableDatabase();
    }

    /**
     * Same as getDatabase.
     */
    public static SQLiteDatabase getWritableDb() {
        return getDatabase();
    }

    /** Creates every table on a new database and upgrades each on an older one. */
    private static final class OpenHelper extends SQLiteOpenHelper {
        private final Context context;

        OpenHelper(Context context) {
            // A null factory means the default cursors are used.
            super(context, NAME, null, VERSION);
            this.context = context;
        }

        /**
         * Runs only on a new database, and onUpgrade is not called after it, so every table
         * created here must already have the schema of VERSION.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            AppUserTable.createTable(db);
            CallsTable.createTable(db);
            ChatRoomTable.createTable(db);
            ChatRoomHistoryTable.createTable(db);
            ChatRoomInvitationTable.createTable(db);
            RoomTopicHistoryTable.createTable(db);
            ChatsTable.createTable(db);
            MessagesTable.createTable(db);
            SearchMessagesTable.createTable(db);
            ServerHistoryMessagesTable.createTable(db);
            CommonFriendTable.createTable(db);
            ContactsInfoTable.createTable(db);
            SubPhonebookTable.createTable(db);
            ExcludedContactsTable.createTable(db);
            DefGroupsTable.createTable(db);
            GroupMemberTable.createTable(db);
            GroupRequestTable.createTable(db);
            FriendRequestTable.createTable(db);
            FriendRequestChatTable.createTable(db);
            FriendIntroduceTable.createTable(db);
            HarassShieldTable.createTable(db);
            PhoneMarkTable.createTable(db);
            CallRemindTable.createTable(db);
            DataTable.createTable(db);
            SnsTables.createTable(db);
            KKTables.createTable(db);
            TaskTable.createTable(db);
        }

        /**
         * SQLiteOpenHelper runs this in one transaction; if any table throws, every step rolls
         * back and the stored version stays at oldVersion. Each table class gets both versions and
         * must apply only the steps above oldVersion. Tables are upgraded in this order.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            ContactsTable.upgradeTable(context, db, oldVersion, newVersion);
            WeihuiContactTable.upgradeTable(context, db, oldVersion, newVersion);
            AppUserTable.upgradeTable(db, oldVersion, newVersion);
            CallsTable.upgradeTable(db, oldVersion, newVersion);
            ChatRoomTable.upgradeTable(db, oldVersion, newVersion);
            ChatRoomHistoryTable.upgradeTable(db, oldVersion, newVersion);
            ChatRoomInvitationTable.upgradeTable(db, oldVersion, newVersion);
            RoomTopicHistoryTable.upgradeTable(db, oldVersion, newVersion);
            ChatsTable.upgradeTable(context, db, oldVersion, newVersion);
            MessagesTable.upgradeTable(db, oldVersion, newVersion);
            ServerHistoryMessagesTable.upgradeTable(db, oldVersion, newVersion);
            CommonFriendTable.upgradeTable(db, oldVersion, newVersion);
            ContactsInfoTable.upgradeTable(context, db, oldVersion, newVersion);
            SubPhonebookTable.upgradeTable(context, db, oldVersion, newVersion);
            ExcludedContactsTable.upgradeTable(db, oldVersion, newVersion);
            DefGroupsTable.upgradeTable(db, oldVersion, newVersion);
            GroupMemberTable.upgradeTable(db, oldVersion, newVersion);
            GroupRequestTable.upgradeTable(db, oldVersion, newVersion);
            FriendRequestTable.upgradeTable(db, oldVersion, newVersion);
            FriendRequestChatTable.upgradeTable(db, oldVersion, newVersion);
            FriendIntroduceTable.upgradeTable(db, oldVersion, newVersion);
            HarassShieldTable.upgradeTable(db, oldVersion, newVersion);
            PhoneMarkTable.upgradeTable(db, oldVersion, newVersion);
            CallRemindTable.upgradeTable(db, oldVersion, newVersion);
            DataTable.upgradeTable(db, oldVersion, newVersion);
            SnsTables.upgradeTable(db, oldVersion, newVersion);
            KKTables.upgradeTable(db, oldVersion, newVersion);
            TaskTable.upgradeTable(db, oldVersion, newVersion);
        }
    }
}

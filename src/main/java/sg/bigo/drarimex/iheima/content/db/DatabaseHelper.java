package sg.bigo.drarimex.iheima.content.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sg.bigo.drarimex.iheima.content.db.schema.AppUserTable;
import sg.bigo.drarimex.iheima.content.db.schema.CallsTable;
import sg.bigo.drarimex.iheima.content.db.schema.ChatRoomHistoryTable;
import sg.bigo.drarimex.iheima.content.db.schema.ChatRoomInvitationTable;
import sg.bigo.drarimex.iheima.content.db.schema.ChatRoomTable;
import sg.bigo.drarimex.iheima.content.db.schema.ChatsTable;
import sg.bigo.drarimex.iheima.content.db.schema.ContactsTable;
import sg.bigo.drarimex.iheima.content.db.schema.DataTable;
import sg.bigo.drarimex.iheima.content.db.schema.DefGroupsTable;
import sg.bigo.drarimex.iheima.content.db.schema.FollowsTable;
import sg.bigo.drarimex.iheima.content.db.schema.FriendIntroduceTable;
import sg.bigo.drarimex.iheima.content.db.schema.FriendRequestChatTable;
import sg.bigo.drarimex.iheima.content.db.schema.FriendRequestTable;
import sg.bigo.drarimex.iheima.content.db.schema.GroupMemberTable;
import sg.bigo.drarimex.iheima.content.db.schema.GroupRequestTable;
import sg.bigo.drarimex.iheima.content.db.schema.HarassShieldTable;
import sg.bigo.drarimex.iheima.content.db.schema.MessagesTable;
import sg.bigo.drarimex.iheima.content.db.schema.HistoryMessagesTable;
import sg.bigo.drarimex.iheima.content.db.schema.RecruitFavorTable;
import sg.bigo.drarimex.iheima.content.db.schema.SearchMessagesTable;
import sg.bigo.drarimex.iheima.content.db.schema.ServerHistoryMessagesTable;
import sg.bigo.drarimex.iheima.content.db.schema.SnsMessagesTable;
import sg.bigo.drarimex.iheima.content.db.schema.StrangerInfoTable;
import sg.bigo.drarimex.iheima.content.db.schema.SubPhonebookTable;
import sg.bigo.drarimex.iheima.content.db.schema.TaskTable;
import sg.bigo.drarimex.iheima.content.db.schema.UserInfoTable;

/**
 * The library's one SQLite database, shared by all of its content providers and helpers. init
 * opens it for the application; each table class creates and upgrades its own tables.
 */
public class DatabaseHelper {

    /**
     * SQLiteOpenHelper opens the file by this name; changing it starts an empty database and
     * leaves the old file unused.
     */
    public static final String DATABASE_NAME = "xhalo_weihui.db";

    /** The newest schema the table classes know (the kk tables came at 55). */
    public static final int DATABASE_VERSION = 55;

    /**
     * Both fields change only inside the synchronized init, which keeps the helper tied to the
     * context it was built with.
     */
    private static OpenHelper sHelper;
    private static Context sContext;

    private DatabaseHelper() {
    }

    /** Opens the helper for this context's application; later calls for the same one do nothing. */
    public static synchronized void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The context is compared by reference; only a different application context closes the
        // current helper and builds a new one.
        if (sHelper == null || sContext != app) {
            if (sHelper != null) {
                // The old helper is closed before it is replaced, so its open database is not left
                // behind.
                sHelper.close();
            }
            sContext = app;
            sHelper = new OpenHelper(app);
        }
    }

    /** Makes sure the database is open before a batch of work (an upgrade task, a search). */
    public static void prepare(Context context) {
        init(context);
        // Opening now runs any pending onCreate or onUpgrade here rather than at the first query.
        getDatabase();
    }

    public static void ensureOpen(Context context) {
        prepare(context);
    }

    /** The writable database; init must have run first. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("DatabaseHelper.init was not called");
        }
        // The first call opens the file and runs onCreate or onUpgrade against the stored version.
        return sHelper.getWritableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase() {
        return getDatabase();
    }

    public static SQLiteDatabase getInstance() {
        return getDatabase();
    }

    /** Creates every table on a new database and upgrades each on an older one. */
    private static final class OpenHelper extends SQLiteOpenHelper {
        private final Context context;

        OpenHelper(Context context) {
            // A null factory means the default cursor factory. Raising DATABASE_VERSION makes the
            // next open call onUpgrade with the stored number.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a brand-new database, so every table must be created at the newest
            // schema here; onUpgrade does not run afterwards.
            AppUserTable.createTable(db);
            CallsTable.createTable(db);
            ChatRoomTable.createTable(db);
            ChatRoomHistoryTable.createTable(db);
            ChatRoomInvitationTable.createTable(db);
            ChatsTable.createTable(db);
            ContactsTable.onCreate(db);
            DataTable.onCreate(db);
            DefGroupsTable.onCreate(db);
            FollowsTable.onCreate(db);
            FriendIntroduceTable.onCreate(db);
            FriendRequestChatTable.onCreate(db);
            FriendRequestTable.onCreate(db);
            GroupMemberTable.onCreate(db);
            GroupRequestTable.onCreate(db);
            HarassShieldTable.onCreate(db);
            MessagesTable.onCreate(db);
            HistoryMessagesTable.createTable(db);
            RecruitFavorTable.onCreate(db);
            SearchMessagesTable.createTable(db);
            ServerHistoryMessagesTable.createTable(db);
            SnsMessagesTable.createTable(db);
            StrangerInfoTable.createTable(db);
            SubPhonebookTable.createTable(db);
            TaskTable.onCreate(db);
            UserInfoTable.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // SQLiteOpenHelper runs this inside one transaction. If any table's step throws, every
            // step rolls back and the stored version stays old. Each table gets the same version
            // range and must skip steps it has already applied.
            AppUserTable.upgrade(db, oldVersion, newVersion);
            CallsTable.upgrade(db, oldVersion, newVersion);
            ChatRoomTable.upgrade(db, oldVersion, newVersion);
            ChatRoomHistoryTable.upgrade(db, oldVersion, newVersion);
            ChatRoomInvitationTable.upgrade(db, oldVersion, newVersion);
            ChatsTable.upgrade(context, db, oldVersion, newVersion);
            ContactsTable.onUpgrade(context, db, oldVersion, newVersion);
            DataTable.onUpgrade(context, db, oldVersion, newVersion);
            DefGroupsTable.onUpgrade(context, db, oldVersion, newVersion);
            FollowsTable.onUpgrade(db, oldVersion, newVersion);
            FriendIntroduceTable.onUpgrade(db, oldVersion, newVersion);
            FriendRequestChatTable.onUpgrade(db, oldVersion, newVersion);
            FriendRequestTable.onUpgrade(db, oldVersion, newVersion);
            GroupMemberTable.onUpgrade(db, oldVersion, newVersion);
            GroupRequestTable.onUpgrade(db, oldVersion, newVersion);
            HarassShieldTable.onUpgrade(db, oldVersion, newVersion);
            MessagesTable.onUpgrade(db, oldVersion, newVersion);
            HistoryMessagesTable.upgrade(db, oldVersion, newVersion);
            RecruitFavorTable.onUpgrade(db, oldVersion, newVersion);
            SearchMessagesTable.upgrade(db, oldVersion, newVersion);
            ServerHistoryMessagesTable.upgrade(db, oldVersion, newVersion);
            SnsMessagesTable.upgrade(db, oldVersion, newVersion);
            StrangerInfoTable.upgrade(context, db, oldVersion, newVersion);
            SubPhonebookTable.upgrade(context, db, oldVersion, newVersion);
            TaskTable.onUpgrade(db, oldVersion, newVersion);
            UserInfoTable.upgrade(db, oldVersion, newVersion);
        }
    }
}

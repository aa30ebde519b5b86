package sg.bigo.xhalo.iheima.Neighborhood;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.xhalo.iheima.util.location.LocationInfo;
import sg.bigo.xhalo.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.NeighborhoodContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.CoordinateListener;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;

/**
 * The people near the user: from the user's location the service gives the users around, with
 * their distance and last time online; the filter (gender, online within) keeps those wanted,
 * nearest first.
 */
public class NeighborhoodActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final String TAG = NeighborhoodActivity.class.getSimpleName();

    NeighborhoodAdapter adapter;
    private NeighborhoodFilterDialog filterDialog;
    private View footer;
    /**
     * Set by load and cleared only by finishLoad, so every path that ends a load must call
     * finishLoad, or later loads are dropped.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_neighborhood);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        ImageButton filter = new ImageButton(this);
        filter.setId(R.id.topbar_right_neighborhood_filter_btn);
        filter.setImageResource(R.drawable.xhalo_neighborhood_filter_icon);
        filter.setBackgroundResource(android.R.color.transparent);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
        topbar.addRightView(filter, true);

        ListView listView = (ListView) findViewById(R.id.list);
        footer = View.inflate(this, R.layout.xhalo_layout_neighborhood_list_footer, null);
        // The footer is the loading indicator. It is added as not selectable, so tapping it gives
        // no item click.
        listView.addFooterView(footer, null, false);
        adapter = new NeighborhoodAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // The first load starts here, not in onCreate; later loads come from the filter dialog's
        // OK.
        load();
    }

    private void showFilter() {
        filterPrefs().show();
    }

    /** Finds the user's location, then the people around it. */
    void load() {
        // A load asked for while one runs is dropped, not queued. Pressing OK in the filter
        // mid-load therefore does not reload with the new choices.
        if (loading) {
            return;
        }
        loading = true;
        footer.setVisibility(View.VISIBLE);
        LocationManager.getInstance().getLocation(new LocationManager.LocationCallback() {
            @Override
            public void onLocationReceived(LocationInfo location) {
                queryNeighbors(location.longitude, location.latitude);
            }

            @Override
            public void onLocationFailed() {
                finishLoad();
                Toast.makeText(NeighborhoodActivity.this, R.string.xhalo_nonetwork, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void queryNeighbors(int longitude, int latitude) {
        try {
            // The listener is a binder stub, so its callbacks arrive off the main thread and are
            // posted to uiHandler before they touch views or the adapter.
            UserServiceOutlets.getUserCoordinateAndLastPingReq(longitude, latitude, new int[0], new CoordinateListener.Stub() {
                @Override
                public void onPings(final UserCoordinateAndLastPing[] pings) throws RemoteException {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onNeighbors(pings);
                        }
                    });
                }

                @Override
                public void onCoordinateError(int code) throws RemoteException {
                    LevelLogUtil.warn(TAG, "neighbors failed:" + code);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishLoad();
                        }
                    });
                }
            });
        } catch (YYServiceUnboundException e) {
            // Every failure ends the load so the loading flag is cleared. The list keeps what it
            // showed before.
            finishLoad();
        }
    }

    /** Keeps the people online within the filter's time, then fetches who they are. */
    final void onNeighbors(UserCoordinateAndLastPing[] pings) {
        // The activity may have finished while the request was in flight.
        if (isFinishedOrFinishing()) {
            return;
        }
        int window = filterPrefs().savedLoginTime();
        // Seconds, so lastPingTime and the filter window are compared in seconds. With now 1000
        // and a window of 300, a ping at 700 is kept and one at 699 is dropped.
        long now = System.currentTimeMillis() / 1000;
        final HashMap<Integer, NeighborhoodContactInfoStruct> found = new HashMap<Integer, NeighborhoodContactInfoStruct>();
        if (pings != null) {
            for (UserCoordinateAndLastPing ping : pings) {
                if (now - ping.lastPingTime <= window) {
                    // A uid seen twice keeps only its last ping.
                    found.put(ping.uid, new NeighborhoodContactInfoStruct(ping));
                }
            }
        }
        // Nobody left empties the list and skips the user-info pull.
        if (found.isEmpty()) {
            adapter.replaceContacts(new ArrayList<NeighborhoodContactInfoStruct>());
            finishLoad();
            return;
        }
        try {
            UserInfoPuller.getInstance(getApplicationContext()).pullUsers(found.keySet(), new UserInfoPuller.UserInfoCallback() {
                @Override
                public void onLoaded(HashMap<Integer, ContactInfoStruct> users) {
                    showNeighbors(found, users);
                }

                @Override
                public void onFailed() {
                    finishLoad();
                }
            });
        } catch (YYServiceUnboundException e) {
            finishLoad();
        }
    }

    final void showNeighbors(HashMap<Integer, NeighborhoodContactInfoStruct> found,
            HashMap<Integer, ContactInfoStruct> users) {
        if (isFinishedOrFinishing()) {
            return;
        }
        int gender = filterPrefs().savedGender();
        List<NeighborhoodContactInfoStruct> shown = new ArrayList<NeighborhoodContactInfoStruct>();
        for (NeighborhoodContactInfoStruct neighbor : found.values()) {
            // Neighbors with no user info, or all of them when users is null, are left out.
            ContactInfoStruct info = users == null ? null : users.get(neighbor.uid);
            if (info == null) {
                continue;
            }
            // The info is copied before the gender test, so info.gender is the value just pulled.
            neighbor.copyContactInfoStruct(info);
            // 2 means both genders.
            if (gender == 2 || String.valueOf(gender).equals(info.gender)) {
                shown.add(neighbor);
            }
        }
        // Nearest first. Collections.sort is stable, so ties keep the HashMap's iteration order,
        // which is unspecified.
        Collections.sort(shown, new Comparator<NeighborhoodContactInfoStruct>() {
            @Override
            public int compare(NeighborhoodContactInfoStruct a, NeighborhoodContactInfoStruct b) {
                return a.distance - b.distance;
            }
        });
        // The list is replaced, not appended to.
        adapter.replaceContacts(shown);
        finishLoad();
    }

    /** The filter dialog keeps the user's choices; it is made once, and "OK" loads again. */
    private NeighborhoodFilterDialog filterPrefs() {
        if (filterDialog == null) {
            filterDialog = new NeighborhoodFilterDialog(this);
            // The dialog is built once and keeps the user's last choices. OK closes it and reloads
            // with them.
            filterDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDialog.dismiss();
                    load();
                }
            });
        }
        return filterDialog;
    }

    final void finishLoad() {
        loading = false;
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the contacts belong to the footer, hence the type check.
        Object item = adapter.getItem(position);
        if (item instanceof NeighborhoodContactInfoStruct) {
            ContactLauncher.openContactByUid(this, ((NeighborhoodContactInfoStruct) item).uid);
        }
    }
}

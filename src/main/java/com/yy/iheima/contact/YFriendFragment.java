/*
 * Shows the user's friend list and a header with a pending-request badge and a groups entry.
 * onCreate registers the fragment with ContactManager and ContactChangeHub, and onActivityCreated
 * adds a content observer on the contacts URI; onDestroy removes all of these. onStart either
 * fills the list from ContactManager or shows the progress bar until onDataLoaded arrives, then
 * asks the adapter to reload. Network changes, content changes and search text only redraw or
 * filter the adapter's rows. Contact sync follows the user-visible hint.
 */
package com.yy.iheima.contact;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.BaseFragment;
import com.yy.iheima.NetworkReceiver;
import com.yy.iheima.contacts.ContactGroup;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.manager.ContactChangeHub;
import com.yy.iheima.contacts.manager.ContactManager;
import com.yy.iheima.content.SyncUtils;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;

import java.util.List;

public final class YFriendFragment extends BaseFragment implements NetworkReceiver.ConnectivityListener,
        YYContactListView.ContactListCallback, ContactManager.ContactDataListener,
        ContactChangeHub.ContactChangeListener {

    private YYContactListView contactListView;

    private TextView emptyView;

    private RelativeLayout requestLayout;

    private LinearLayout groupLayout;
    private TextView requestCountView;
    /**
     * Created in initViews, so it is null until onCreateView runs; the callbacks that may arrive
     * earlier check it for null first.
     */
    ContactListAdapter contactAdapter;

    ProgressBar loadingProgress;

    TextView floatTip;
    /**
     * Created and registered at most once per instance because of the null check in
     * onActivityCreated.
     */
    private ContentObserver contactObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContactManager.getInstance().addListener(this);
        ContactChangeHub.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        ContactManager.getInstance().removeListener(this);
        ContactChangeHub.getInstance().removeListener(this);
        // Undoes both registrations made in onCreate and the observer registered in onActivityCreated,
        // before calling super.onDestroy().
        getActivity().getContentResolver().unregisterContentObserver(contactObserver);
        super.onDestroy();
    }

    @Override
    public void onDataLoaded() {
        loadingProgress.setVisibility(View.GONE);
        refreshList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this guard, a second onActivityCreated on the same instance would register a
        // second observer, and onDestroy would unregister only the last one.
        if (this.contactObserver == null) {
            this.contactObserver = new ContactChangeObserver();
            getActivity().getContentResolver()
                    .registerContentObserver(ContactProvider.ContactUris.contacts, false, contactObserver);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentActivity activity = getActivity();
        // getActivity() can return null here. In that case sync is left as it was.
        if (activity != null) {
            if (isVisibleToUser) {
                SyncUtils.enable(activity);
            } else {
                SyncUtils.disable(activity);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_y_friends, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        loadingProgress = (ProgressBar) v.findViewById(R.id.pg_load_contact);
        emptyView = (TextView) v.findViewById(R.id.tv_empty);
        floatTip = (TextView) v.findViewById(R.id.tv_float);

        contactListView = (YYContactListView) v.findViewById(R.id.main_contact_fragment_yycontactview);

        //listener
        contactListView.setCallback(this);
        contactListView.initialize();

        // The header has to be added before setAdapter below, because older Android ListView
        // versions reject addHeaderView once an adapter is set.
        initHeader();

        contactAdapter = new ContactListAdapter(getActivity());

        contactListView.setAdapter(contactAdapter);
        contactListView.getListView().setOnItemClickListener(new FriendListItemClickListener(this));
        contactListView.getSideBar().setOnSectionChangedListener(new ListScrollListener(this));
    }

    private void initHeader() {

        View headerView = View.inflate(getActivity(), R.layout.layout_friends_list_header, null);
        // The header counts as a list row, so positions given to the item click listener include
        // it at position 0.
        contactListView.getListView().addHeaderView(headerView);

        requestLayout = (RelativeLayout) headerView.findViewById(R.id.layout_request);
        groupLayout = (LinearLayout) headerView.findViewById(R.id.layout_group);
        requestCountView = (TextView) headerView.findViewById(R.id.tv_request_count);

        requestLayout.setOnClickListener(new RequestLayoutClickListener(this));
        groupLayout.setOnClickListener(new GroupLayoutClickListener(this));

    }

    /**
     * A null list is treated like an empty one for the empty view and is still passed to the
     * adapter, which decides how to show it.
     */
    private void refreshList() {
        List<SimpleContactStruct> listContacts = ContactManager.getInstance().getContacts();
        if (listContacts == null || listContacts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        contactAdapter.setFriends(listContacts);
        updateListState();
    }

    /**
     * Called after the adapter contents change so the list's empty state and side bar match the
     * adapter's counts.
     */
    final void updateListState() {
        if (contactListView != null) {
            // The two counts can differ. The side bar depends only on getFriendCount(), so it
            // hides when no contacts remain even if the adapter still has other rows.
            contactListView.setHasItems(contactAdapter.getCount() != 0);
            contactListView.setSideBarVisible(contactAdapter.getFriendCount() != 0);
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkReceiver.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkReceiver.addListener(this);
        // Sync is turned off here whatever the visibility state. It is turned back on only through
        // setUserVisibleHint(true).
        SyncUtils.disable(getActivity());
        // Runs on every resume so the badge catches requests that changed while the fragment was
        // paused.
        refreshRequestCount();
    }

    @Override
    public void onSearchTextChanged(String query) {
        // A null query leaves the current filter as it is. The query is trimmed, so " ann "
        // filters the same as "ann".
        if (query != null) {
            contactAdapter.rebuildItems(query.trim());
            if (contactListView != null) {
                contactListView.setHasItems(contactAdapter.getCount() != 0);
                contactListView.setSideBarVisible(contactAdapter.getFriendCount() != 0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // While ContactManager is still loading, the progress bar stays visible until onDataLoaded
        // hides it and fills the list.
        if (!ContactManager.getInstance().isLoading()) {
            refreshList();
        } else {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        // When the hub is still loading, the groups are set later through onContactsLoaded.
        if (!ContactChangeHub.getInstance().isLoading()) {
            contactAdapter.setContactGroups(ContactChangeHub.getInstance().getContactGroups());
        }

        // Runs on every start, even right after the list was filled from cached contacts.
        reloadContacts();
    }

    @Override
    public void onContactsLoaded(List<ContactGroup> contactListGroup) {
        refreshRequestCount();
        if (contactAdapter != null) {
            contactAdapter.setContactGroups(contactListGroup);
        }
    }


    private void refreshRequestCount() {
        // Nothing is updated when the header is not inflated yet or the fragment is detached.
        if (requestCountView == null || isDetached()) {
            return;
        }
        int number = ContactChangeHub.getInstance().getRequestCount();
        // For example, a count of 3 shows the badge with "3", and a count of 0 hides it.
        if (number != 0) {
            requestCountView.setVisibility(View.VISIBLE);
            requestCountView.setText(String.valueOf(number));
        } else {
            requestCountView.setVisibility(View.GONE);
        }
    }

    public void reloadContacts() {
        contactAdapter.load(true, new ContactLoadCallback(this));
    }


    /**
     * Change callbacks run on uiHandler, so the adapter is notified on that handler's thread. Both
     * onChange overloads only redraw the rows and do not reload data.
     */
    private class ContactChangeObserver extends ContentObserver {

        public ContactChangeObserver() {
            super(uiHandler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }
        }

        /**
         * The overload with a Uri exists only on newer API levels, which is why the lint check is
         * suppressed. Older platforms call the single-argument version instead.
         */
        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }
        }
    }
}

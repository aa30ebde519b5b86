package sg.bigo.xhalo.iheima.contact.filter;

import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/** Accounts the server found for the typed number join the stranger list. */
final class StrangerHelperCallback implements StrangerFilterHelper.Callback {
    final FilterContactHelper helper;

    StrangerHelperCallback(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStrangerFound(ContactInfoStruct stranger) {
        // An account whose phone is the user's own number is never listed as a stranger.
        if (helper.strangerAdapter != null && !helper.isSelfNumber(stranger.phone)) {
            helper.strangerAdapter.add(stranger);
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // This mirrors the lookup's state into the owner.
        helper.isLoading = loading;
    }
}

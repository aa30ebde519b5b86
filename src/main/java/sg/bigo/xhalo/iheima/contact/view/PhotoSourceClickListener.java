package sg.bigo.xhalo.iheima.contact.view;

/**
 * The delayed refresh of the profile page after the model changed: redraws every part.
 */
class PhotoSourceClickListener implements Runnable {
    final ContactFragment fragment;

    PhotoSourceClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Every part is redrawn, whichever one changed, with no check of the fragment's state
        // first.
        fragment.refreshAll();
    }
}

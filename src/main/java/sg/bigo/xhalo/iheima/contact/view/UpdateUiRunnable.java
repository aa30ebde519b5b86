package sg.bigo.xhalo.iheima.contact.view;

/**
 * The delayed redraw of the edit page after the model changed.
 */
class UpdateUiRunnable implements Runnable {
    final ContactEditFragment fragment;

    UpdateUiRunnable(ContactEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Redraws the whole edit page, whatever part changed.
        fragment.updateUi();
    }
}

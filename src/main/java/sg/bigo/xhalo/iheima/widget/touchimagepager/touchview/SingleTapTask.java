package sg.bigo.xhalo.iheima.widget.touchimagepager.touchview;

/** Hands a confirmed single tap to the view's tap handler (message 0), on the UI thread. */
final class SingleTapTask implements Runnable {
    private final GalleryTouchImageView view;

    SingleTapTask(GalleryTouchImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Cleared first, so the tap no longer counts as pending. Without a handler the tap is
        // dropped.
        view.isSingleTapPending = false;
        if (view.handler != null) {
            view.handler.sendEmptyMessage(0);
        }
    }
}

package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/**
 * The delete sheet of a saved video: its one item deletes the video and leaves the page.
 */
class ExitConfirmListener implements ItemChoiceListener {
    final LocalVideoDetailActivity activity;

    ExitConfirmListener(LocalVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int index) {
        if (index == 0) {
            activity.deleteVideo();
            activity.finish();
        }
    }
}

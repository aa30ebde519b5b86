/*
 * Handles the action-sheet choice for a video shown in MSPlayerItemView. Every button press and
 * every cancel first dismisses the view's actionDialog. Only button 0 does more: when the selected
 * index equals the current index it deletes the video directly, otherwise it calls fetchUserInfo
 * with the selected index and video id. Any other button index only closes the dialog.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import sg.bigo.xhalo.iheima.widget.dialog.ActionSheetDialog;

class DeleteDialogListener implements ActionSheetDialog.ConfirmDialogListener {
    final MSPlayerItemView view;
    final int selectedIndex;
    final int currentIndex;
    final long videoId;

    DeleteDialogListener(MSPlayerItemView v, int selectedIndex, int currentIndex, long videoId) {
        view = v;
        this.selectedIndex = selectedIndex;
        this.currentIndex = currentIndex;
        this.videoId = videoId;
    }

    @Override
    public void onItemClick(int buttonIndex) {
        view.actionDialog.dismiss();

        switch (buttonIndex) {
            case 0: {
                if (selectedIndex == currentIndex) {
                    view.deleteVideo(videoId);
                } else {
                    view.fetchUserInfo(selectedIndex, videoId);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCancel() {
        view.actionDialog.dismiss();
    }
}

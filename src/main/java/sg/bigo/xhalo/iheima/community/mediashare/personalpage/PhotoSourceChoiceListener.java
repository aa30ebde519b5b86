package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import sg.bigo.xhalo.iheima.widget.dialog.ItemChoiceListener;

/** Avatar source menu: the first entry opens the gallery, the second the camera. */
class PhotoSourceChoiceListener implements ItemChoiceListener {
    final VideoCommunityPersonalPageEditActivity activity;

    PhotoSourceChoiceListener(VideoCommunityPersonalPageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int index) {
        if (index == 0) {
            activity.openGallery();
        } else if (index == 1) {
            // Any index other than 0 or 1 does nothing. The activity's tempPhotoFile is read at
            // the moment of the choice.
            activity.launchCamera(activity.tempPhotoFile);
        }
    }
}

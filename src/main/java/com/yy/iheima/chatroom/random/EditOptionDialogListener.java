/*
 * Handles the action sheet for one photo slot of the edit fragment, with type holding the slot's
 * position. For slot 0, option 0 opens the photo and option 1 picks a replacement with request
 * 1000. For any other slot, option 1 records the slot before picking with request 1002, and option
 * 2 deletes it.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.widget.dialog.ActionSheetDialog;

class EditOptionDialogListener implements ActionSheetDialog.ActionSheetListener {

    private final RandomRoomContactEditFragment fragment;
    private final int type;

    EditOptionDialogListener(RandomRoomContactEditFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onOptionSelected(int which) {
        if (type == 0) {
            if (which == 0) {
                fragment.roomManager.onPhotoClicked(fragment, fragment.photoGrid,
                        fragment.tempPhotoFile, type, false);
            } else if (which == 1) {
                fragment.roomManager.showPhotoPickerDialog(fragment, fragment.tempPhotoFile, 1000);
            }
        } else if (which == 0) {
            fragment.roomManager.onPhotoClicked(fragment, fragment.photoGrid,
                    fragment.tempPhotoFile, type, false);
        } else if (which == 1) {
            // clickPos is set before the picker opens, so the slot is known when the 1002 result
            // comes back.
            fragment.clickPos = type;
            fragment.roomManager.showPhotoPickerDialog(fragment, fragment.tempPhotoFile, 1002);
        } else if (which == 2) {
            fragment.roomManager.deletePhotoAt(fragment.photoGrid, type);
        }
    }

    @Override
    public void onCancelled() {}
}

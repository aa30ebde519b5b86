/*
 * Dialog listener for the long-press menu, which has a single item at index 0. It deletes the
 * comment when the holder marked it as the viewer's own and reports it otherwise. Other indices do
 * nothing, and dismissal closes the dialog.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ReportOptionListener implements ItemOptionsDialog.ItemOptionsListener {
    final CommentAdapter.CommentViewHolder holder;
    final ItemOptionsDialog dialog;

    ReportOptionListener(CommentAdapter.CommentViewHolder holder, ItemOptionsDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onOptionSelected(int itemId) {
        LevelLogUtil.debug("MediaShareDetailAdapter", "onItemClicked index = " + itemId);
        switch (itemId){
            case 0:
                if(holder.isOwnComment){
                    holder.deleteComment();
                }else{
                    holder.reportComment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}

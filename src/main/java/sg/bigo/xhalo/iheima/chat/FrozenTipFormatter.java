/*
 * Formats the countdown text for a frozen account. The template gets the total frozen length and
 * the remaining seconds, and each is multiplied by 1000 to get milliseconds before being formatted
 * as a duration.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.textview.TimeCounterView;
import sg.bigo.drarimex.sdk.config.FrozenInfo;

class FrozenTipFormatter implements TimeCounterView.TimeFormatter {
    final TimelineActivity activity;
    final FrozenInfo frozenInfo;

    FrozenTipFormatter(TimelineActivity activity, FrozenInfo frozenInfo) {
        this.activity = activity;
        this.frozenInfo = frozenInfo;
    }

    @Override
    public String format(int allSeconds) {
        // The first part comes from the fixed FrozenInfo and the second from the value the counter
        // passes in; for example, 90 seconds becomes 90000 ms.
        return String.format(this.activity.getString(R.string.xhalo_account_fonzen_im_tips), new Object[]{TimeFormatUtils.formatDuration(this.frozenInfo.frozenLength * 1000), TimeFormatUtils.formatDuration(allSeconds * 1000)});
    }
}

/*
 * Receives avatar results for one call-log row and applies them to the row's avatar view only when
 * the token equals the row's current record title. Holders are reused as the list scrolls, so the
 * token check keeps a late result from landing on a row that now shows another record.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.calllog.CallLogFragment.CallLogAdapter.CallLogViewHolder;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

class CallLogFragmentAvatarCallback implements NameAndAvatarUtils.AvatarCallback {
    final CallLogViewHolder holder;

    CallLogFragmentAvatarCallback(CallLogViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAvatarLoaded(Bitmap data, Object token) {
        String cur = null;
        if (!(this.holder.record == null || this.holder.record.title == null)) {
            cur = this.holder.record.title;
        }
        String arg = (String) token;
        // Skip results for a row that has since been rebound
        if (this.holder.avatar != null && arg != null && arg.equals(cur)) {
            this.holder.avatar.setImageBitmap(data);
        }
    }

    @Override
    public void onAvatarUrl(String url, String smallUrl, Object token) {
        // Uses the same guard as onAvatarLoaded, so a null token, a null record or a null title
        // never matches and the URL is not applied.
        String cur = null;
        if (!(this.holder.record == null || this.holder.record.title == null)) {
            cur = this.holder.record.title;
        }
        String arg = (String) token;
        if (this.holder.avatar != null && arg != null && arg.equals(cur)) {
            this.holder.avatar.setAvatarUrlWithGender(url, smallUrl);
        }
    }
}

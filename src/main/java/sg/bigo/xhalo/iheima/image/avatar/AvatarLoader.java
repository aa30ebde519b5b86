package sg.bigo.xhalo.iheima.image.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

/**
 * Builds a group's avatar from up to four of its members' avatars, drawn onto the image the view
 * already shows (the group background), and keeps the result in the avatar cache under the
 * group's sid.
 */
public class AvatarLoader {
    static final String TAG = AvatarLoader.class.getSimpleName();

    /** Told the combined avatar once it is drawn. */
    public interface CombineCallback {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Starts loading the members' avatars of the group into the view; the view is marked as
     * combining (tag groud_avatar) until the result is drawn.
     */
    public static void loadGroupAvatar(ImageView avatarView, Context context, GroupInfo group,
            int width, int height, CombineCallback callback) {
        // Nothing is loaded and the view keeps its image when the group or its member map is
        // missing.
        if (group == null || group.uidGroupUserInfoMap == null) {
            Log.d(TAG, "group is null.");
            return;
        }
        List<GroupUserRemark> members = buildMemberRemarks(group);
        if (members.isEmpty()) {
            return;
        }
        // The view is locked while marked here and while the result is drawn in combineBitmaps, so
        // the two never interleave.
        synchronized (avatarView) {
            avatarView.setTag(R.id.groud_avatar, true);
        }
        // At most four tiles, taken in the order buildMemberRemarks gives.
        int count = Math.min(4, members.size());
        SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();
        // Counts finished tiles; whichever tile finishes as the count-th triggers the combine, so
        // it runs once.
        AtomicInteger counter = new AtomicInteger(0);
        for (int i = 0; i < count; i++) {
            GroupUserRemark member = members.get(i);
            String url = member.extraText5;
            if (!URLUtil.isValidUrl(url)) {
                // No usable avatar: the default icon of the member's gender fills the tile at once.
                bitmaps.put(i, Bitmap.createScaledBitmap(defaultAvatar(context, member.extraText6),
                        width, height, false));
                // When every member lacks a valid URL, the combine runs here, synchronously, on
                // the last default tile.
                if (counter.incrementAndGet() == count) {
                    combineBitmaps(avatarView, group.sid, callback, bitmaps, counter);
                }
                continue;
            }
            // The slot i is passed along so each tile keeps its place however the responses
            // arrive.
            ImageRequest request = new ImageRequest(url,
                    new CombineAvatarResponseListener(counter, count, bitmaps, i, avatarView, group.sid, callback),
                    width, height, Bitmap.Config.ARGB_8888,
                    new CombineAvatarErrorListener(context, width, height, bitmaps, i, counter, count,
                            avatarView, group.sid));
            ImageCacheManager.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * "1" picks the female icon, "0" the male one, anything else (null too) the neutral one.
     */
    private static Bitmap defaultAvatar(Context context, String gender) {
        int resId;
        if ("1".equals(gender)) {
            resId = R.drawable.xhalo_default_contact_icon_female_square;
        } else if ("0".equals(gender)) {
            resId = R.drawable.xhalo_default_contact_icon_male_square;
        } else {
            resId = R.drawable.xhalo_default_contact_icon;
        }
        // The cast holds only while these resources are bitmap drawables.
        return ((BitmapDrawable) context.getResources().getDrawable(resId)).getBitmap();
    }

    /**
     * The members in the order their avatars are shown: flag 0x40000 first, then the user, then
     * flag 0x20000, then members whose avatar is cached, then the others with an avatar, and the
     * members without one last. Members of the same rank are shuffled.
     */
    public static List<GroupUserRemark> buildMemberRemarks(GroupInfo group) {
        List<GroupUserRemark> ordered = new ArrayList<GroupUserRemark>();
        if (group == null || group.uidGroupUserInfoMap == null || group.uidGroupUserInfoMap.isEmpty()) {
            return ordered;
        }
        List<GroupUserRemark> members = new ArrayList<GroupUserRemark>(group.uidGroupUserInfoMap.values());
        // Shuffled first, so members of the same rank come out in random order.
        Collections.shuffle(members);
        // Stays 0 when the uid cannot be read.
        int myUid = 0;
        try {
            myUid = ConfigServiceProxy.getMyUid();
        } catch (Exception e) {
            Log.e(TAG, "no uid: " + e);
        }
        List<GroupUserRemark> noAvatar = new ArrayList<GroupUserRemark>();
        // Insert points: first counts the 0x40000 members, ranked adds the user, index adds the
        // 0x20000 members. For shuffled [C cached, A 0x40000, U user]: [C], then [A, C], then [A,
        // U, C].
        int index = 0;
        int first = 0;
        int ranked = 0;
        for (GroupUserRemark member : members) {
            if ((member.flag & 0x40000) != 0) {
                ordered.add(0, member);
                first++;
                ranked++;
                index++;
            } else if (member.extraCount == myUid) {
                ordered.add(first, member);
                ranked++;
                index++;
            } else if ((member.flag & 0x20000) != 0) {
                ordered.add(ranked, member);
                index++;
            } else if (!TextUtils.isEmpty(member.extraText5)) {
                if (ImageCacheManager.getInstance().getAvatarCache().getBitmap(member.extraText5) != null) {
                    // Cached avatars go right after the ranked members, ahead of the uncached ones
                    // appended to the end.
                    ordered.add(index, member);
                } else {
                    ordered.add(member);
                }
            } else {
                noAvatar.add(member);
            }
        }
        // Members without an avatar come last, after everything else.
        ordered.addAll(noAvatar);
        return ordered;
    }

    /**
     * Draws the tiles onto the view's current image, shows and caches the result, and ends the
     * combining mark.
     */
    static void combineBitmaps(ImageView imageView, int groupSid, CombineCallback callback,
            SparseArray<Bitmap> bitmaps, AtomicInteger counter) {
        synchronized (imageView) {
            Drawable drawable = imageView.getDrawable();
            // Assumes the view shows a bitmap drawable, the group background the tiles are drawn
            // on.
            Bitmap result = combineBitmaps(((BitmapDrawable) drawable).getBitmap(), bitmaps);
            imageView.setImageBitmap(result);
            // Keyed by the group's sid as a string, e.g. sid 1234 under "1234".
            ImageCacheManager.getInstance().getAvatarCache().putBitmap(String.valueOf(groupSid), result);
            // Cleared only after the image is set and cached, so the mark covers the whole
            // combine.
            imageView.setTag(R.id.groud_avatar, false);
            if (callback != null) {
                callback.onLoaded(result);
            }
            Log.d(TAG, "combineBitmap:" + counter.get());
        }
    }

    /**
     * A copy of the base with the tiles laid out on it: one centered, two side by side, three as
     * one above two, four as a 2x2 grid, with equal gaps.
     */
    static Bitmap combineBitmaps(Bitmap base, SparseArray<Bitmap> tiles) {
        // Drawn on a mutable copy; the Canvas needs a mutable bitmap and the base stays untouched.
        Bitmap result = base.copy(base.getConfig(), true);
        Canvas canvas = new Canvas(result);
        int n = tiles.size();
        for (int i = 0; i < n; i++) {
            // If any tile is missing the base copy is returned without tiles.
            if (tiles.valueAt(i) == null) {
                return result;
            }
        }
        if (n == 0) {
            return result;
        }
        // valueAt walks the keys in ascending order, so key 0 is the first (top or left) tile.
        Bitmap a = tiles.valueAt(0);
        if (n == 1) {
            canvas.drawBitmap(a, (base.getWidth() - a.getWidth()) / 2, (base.getHeight() - a.getHeight()) / 2, null);
            return result;
        }
        Bitmap b = tiles.valueAt(1);
        // One gap each to the left, middle and right. Width 100 with two 40-wide tiles gives 20 /
        // 3 = 6.67 per gap.
        float stepX = (base.getWidth() - a.getWidth() - b.getWidth()) / 3f;
        float stepY = (base.getHeight() - a.getHeight() - b.getHeight()) / 3f;
        if (n == 2) {
            // Rounded up with two tiles: 7, so a sits at 7 and b at 54, ending at 94.
            stepX = (float) Math.ceil(stepX);
            float top = (base.getHeight() - a.getHeight()) / 2;
            canvas.drawBitmap(a, stepX, top, null);
            canvas.drawBitmap(b, 2 * stepX + a.getWidth(), top, null);
        } else if (n == 3) {
            // Three tiles: a is centered on the top row, b and the third tile share the bottom
            // row.
            canvas.drawBitmap(a, (base.getWidth() - a.getWidth()) / 2, stepY, null);
            canvas.drawBitmap(b, stepX, 2 * stepY + a.getHeight(), null);
            canvas.drawBitmap(tiles.valueAt(2), 2 * stepX + a.getWidth(), 2 * stepY + a.getHeight(), null);
        } else {
            canvas.drawBitmap(a, stepX, stepY, null);
            canvas.drawBitmap(b, 2 * stepX + a.getWidth(), stepY, null);
            canvas.drawBitmap(tiles.valueAt(2), stepX, 2 * stepY + a.getHeight(), null);
            canvas.drawBitmap(tiles.valueAt(3), 2 * stepX + a.getWidth(), 2 * stepY + a.getHeight(), null);
        }
        return result;
    }
}

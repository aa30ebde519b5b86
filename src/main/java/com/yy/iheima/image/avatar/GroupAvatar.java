/*
 * Builds a composite avatar from up to four member or contact pictures and draws it over the
 * bitmap an ImageView already shows. The group entry points first order members with sortMembers.
 * Every path then becomes parallel URL and gender lists for loadAvatarBitmaps, which fills one
 * SparseArray slot per picture: at once with a default drawable, or later through a Volley
 * ImageRequest on the shared queue. Each request's listeners get the same slot array,
 * AtomicInteger counter, slot index and total. The R.id.groud_avatar tag is set true before
 * loading and cleared in finishCombine; isCombining reads it.
 */
package com.yy.iheima.image.avatar;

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
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupAvatar {
    static final String logTag = GroupAvatar.class.getSimpleName();

    /**
     * Called inside finishCombine with the finished bitmap, after it has been set on the view and
     * cached.
     */
    public interface CombineCallback {
        void onCombined(Bitmap bitmap);
    }

    /**
     * load avatar with pic update mark.
     */
    public static void loadGroupAvatar(ImageView avatarView, Context context,
                                       GroupInfo groupStruct, int width, int height, CombineCallback callback) {
        // These early returns happen before the combining tag is touched, so the view's tag keeps
        // whatever value it had.
        if (groupStruct == null || groupStruct.userInfoMap == null) {
            Log.d(logTag, "groupStruct  is null.");
            return;
        }
        List<GroupUserInfo> members = sortMembers(groupStruct);
        if (members.isEmpty()) {
            Log.d(logTag, "group member list is empty.");
            return;
        }
        // finishCombine locks the same view while clearing the tag, so setting and clearing it
        // never interleave; the tag must be true before any request is queued.
        synchronized (avatarView) {
            avatarView.setTag(R.id.groud_avatar, true);
        }
        collectMemberAvatars(members, avatarView, context, groupStruct.sid, width, height, callback);
    }

    /**
     * load contact's avatar pics in 2*2 style.
     */
    public static void loadContactAvatars(List<SimpleContactStruct> headiconUrlList, ImageView avatarView, Context context,
                                          int width, int height, CombineCallback callback) {
        // Null or empty input returns without touching the view or its tag.
        if (headiconUrlList == null || headiconUrlList.isEmpty()) {
            return;
        }

        List<String> madicUrls = new ArrayList<>();
        List<String> genders = new ArrayList<String>();
        for (SimpleContactStruct contactStruct : headiconUrlList) {
            madicUrls.add(contactStruct.headiconUrl);
            genders.add(contactStruct.gender);
        }
        // Contacts have no group id, so 0 is passed and the composite is cached under the key "0".
        loadAvatarBitmaps(madicUrls, genders, avatarView, context, width, height, 0, callback);
    }

    /**
     * Sort the member list and load their avatars to build combined avatar
     */
    public static void showMemberAvatar(ImageView avatarView, Context context, GroupInfo struct, int width, int height, CombineCallback callback) {
        SparseArray<Bitmap> avatars = new SparseArray<>();
        final AtomicInteger received = new AtomicInteger(0);

        if (struct == null || struct.userInfoMap == null) {
            Log.d(logTag, "GroupStruct got null value.");
            return;
        }

        synchronized (avatarView) {
            avatarView.setTag(R.id.groud_avatar, true);
        }
        // sortMembers never returns null; a null or empty map gives an empty list.
        List<GroupUserInfo> members = sortMembers(struct);
        // An empty member map yields an empty list, and nothing is loaded, so the combining tag
        // set above is cleared again.
        if (members == null || members.isEmpty()) {
            Log.d(logTag, "showMember list  is null or empty.");
            synchronized (avatarView) {
                avatarView.setTag(R.id.groud_avatar, false);
            }
            return;
        }

        // loading the member avatars
        collectMemberAvatars(members, avatarView, context, struct.sid, width, height, callback);
    }

    /**
     * get group memember avatar urls and load their avatars.
     */
    private static void collectMemberAvatars(List<GroupUserInfo> memberList, ImageView avatarView, Context context, int grouId, int width, int height, CombineCallback callback) {
        // Callers already reject empty lists; this guard only matters for new callers.
        if (memberList == null || memberList.isEmpty()) {
            return;
        }
        List<String> madicUrls = new ArrayList<>();
        List<String> genders = new ArrayList<String>();
        for (GroupUserInfo memberStruct : memberList) {
            madicUrls.add(memberStruct.headIconUrl);// url
            genders.add(memberStruct.gender);// gender
        }
        loadAvatarBitmaps(madicUrls, genders, avatarView, context, width, height, grouId, callback);
    }

    private static void loadAvatarBitmaps(List<String> madicUrls, List<String> genders, 
            ImageView avatarView, Context context, int width, int height,
            int grouId, CombineCallback callback) {
        final SparseArray<Bitmap> avatars = new SparseArray<>();
        final AtomicInteger received = new AtomicInteger(0);
        // Caps the composite at four tiles: 7 URLs give 4 slots, 2 URLs give 2; genders must be at
        // least as long because it is read with the same index.
        final int num_avatars = madicUrls.size() >= 4 ? 4 : madicUrls.size();
        for (int i = 0; i < num_avatars; i++) {
            final String url = madicUrls.get(i);
            String gender = genders.get(i);
            // URLUtil.isValidUrl returns false for null or empty strings, so members without a URL
            // get a default tile right away: gender "1" uses the female picture, "0" the male one,
            // anything else the generic contact icon.
            if (URLUtil.isValidUrl(url) == false) {
                // set the default head icon when the url is null or invalid 
                BitmapDrawable drawable = null;
                if (gender != null) {
                    if("1".equals(gender)) {
                        drawable= (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_contact_avatar_female_0);
                    } else if("0".equals(gender)) {
                        drawable= (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_contact_avatar_male_0);
                    }
                }
                if (drawable == null) {
                    drawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.default_contact_icon);
                }
                // Scaled to the requested width and height without filtering, so default tiles
                // have the size the layout math in drawMembersOnto expects.
                Bitmap bitmap = Bitmap.createScaledBitmap(
                        drawable.getBitmap(), width, height, false);
                avatars.put(i, bitmap);
                // Default tiles are counted synchronously, so if every slot gets a default,
                // finishCombine runs in this loop. Example: 3 members with no URLs give received
                // 1, 2, 3, and the combine fires at i = 2.
                received.getAndIncrement();
                if(received.get() == num_avatars) {
                    finishCombine(avatarView, grouId, callback, avatars, received);
                }
                continue;
            }
            // Final copy of the loop index, so each response lands in its own slot and keeps the
            // tile order.
            final int avatarIndex = i;
            // In Volley's ImageRequest the first listener handles success and the last argument is
            // the error listener. So MemberAvatarListener receives the bitmap and FreeTimeCallback
            // the failure, and both get the shared counter and slot array.
            ImageRequest request = new ImageRequest(
                    url,
                    new MemberAvatarListener(received, num_avatars, avatars, avatarIndex,
                            avatarView, grouId, callback), width, height,
                    Bitmap.Config.ARGB_8888, new FreeTimeCallback(context, width, height, avatars,
                            avatarIndex, received, num_avatars, avatarView, grouId));
            // Only queued here; the response arrives later, so this method returns before the
            // composite exists.
            ImageCacheManager.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * This method is designed to sort group member list and put the important
     * members into top position.
     *
     * @return an ordered list of member
     */
    private static List<GroupUserInfo> orderMembers(GroupInfo struct) {
        // Returned as an empty list, not null, for a null group, map or empty map.
        List<GroupUserInfo> orderMembers = new ArrayList<>();
        if (struct == null || struct.userInfoMap == null || struct.userInfoMap.isEmpty()) {
            return orderMembers;
        }
        // shuffle members list
        List<GroupUserInfo> members = new ArrayList<>();
        members.addAll(struct.userInfoMap.values());
        // Shuffling makes the order within each priority band random, so a different four may be
        // shown each time a large group is loaded.
        Collections.shuffle(members);

        int uid = 0;
        try {
            // Compared against each member's count field below; if the call throws, the value
            // stays 0.
            uid = ServiceStatus.config().getCount();
        } catch (Exception e) {
            Log.e(logTag, "Error when calling YYGlobals.config().uid():" + e);
        }

        List<GroupUserInfo> noHeadIconMembers = new ArrayList<>();
        // The counters are insertion boundaries. flagMe counts the 0x40000 members at the front,
        // flagCached adds the count-matched members, and index adds the 0x20000 members. Each
        // later band is inserted behind all earlier bands.
        int index = 0;
        int flagAdmin = 0;
        int flagMe = 0;
        int flagCached = 0;
        for (GroupUserInfo member : members) {
            if ((member.flag & 0x40000) != 0) {
                // Example with shuffled input [A cached, B 0x40000, C 0x20000]: A goes to index 0
                // giving [A]; B goes to 0 giving [B, A] with all counters at 1; C goes to
                // flagCached 1 giving [B, C, A].
                orderMembers.add(0, member);
                flagMe++;
                flagCached++;
                index++;
            } else if (member.count == uid) {
                orderMembers.add(flagMe, member);
                flagCached++;
                index++;
            } else if ((member.flag & 0x20000) != 0) {
                orderMembers.add(flagCached, member);
                index++;
            } else {
                if (!TextUtils.isEmpty(member.headIconUrl)) {
                    // The avatar cache is looked up by URL. Members whose picture is already
                    // cached come right after the flagged bands, so the first four slots favour
                    // tiles that need no download.
                    if (ImageCacheManager.getInstance().getAvatarCache()
                            .getBitmap(member.headIconUrl) != null) {
                        // found cached avatar, priority to use it
                        orderMembers.add(index, member);
                    } else {
                        // priority to use the user who has the avatar
                        orderMembers.add(member);
                    }
                } else {
                    // put the member without avatar in the bottom position
                    noHeadIconMembers.add(member);
                }
            }
        }

        // Members without a URL come last, so default tiles are used only when fewer than four
        // others exist.
        orderMembers.addAll(noHeadIconMembers);
        return orderMembers;
    }

    /**
     * Returns the group members in display order.
     */
    public static List<GroupUserInfo> sortMembers(GroupInfo groupStruct) {
        // Public entry point; the shuffle inside means two calls can return different orders.
        return orderMembers(groupStruct);
    }

    /**
     * check whether the imageview is in changing avatar
     */
    public static boolean isCombining(ImageView imageView) {
        Object tag = imageView.getTag(R.id.groud_avatar);
        // Returns false when the tag is missing or not a Boolean, so views never prepared by this
        // class report not combining.
        return tag != null && tag instanceof Boolean ? (Boolean) tag : false;
    }

    /**
     * Precondition: the view's current drawable must be a BitmapDrawable, since it is cast and
     * used as the base. All work runs under the view lock, matching the lock used when the tag is
     * set.
     */
    static void finishCombine(ImageView mBackground, int grouId, CombineCallback callback, final SparseArray<Bitmap> avatars, final AtomicInteger received) {
        synchronized (mBackground) {
            Drawable drawable = mBackground.getDrawable();
            Bitmap resBitmap = drawMembersOnto(
                    ((BitmapDrawable) drawable).getBitmap(), avatars);

            mBackground.setImageBitmap(resBitmap);
            ImageCacheManager.getInstance()
                    .getAvatarCache()
                    .putBitmap(String.valueOf(grouId),
                            resBitmap);
            // Cleared only after the new bitmap is shown and cached, so isCombining stays true
            // until the result is visible.
            mBackground.setTag(R.id.groud_avatar, false);
            if (callback != null) {
                callback.onCombined(resBitmap);
            }
            Log.d(logTag, "combineBitmap:" + received.get());
        }
    }

    static  Bitmap drawMembersOnto(Bitmap base, final SparseArray<Bitmap> members) {
        Log.d(logTag, "baseMap size:" + base.getWidth() + "," + base.getHeight());
        // A mutable copy is needed for Canvas drawing; the view's original bitmap is left
        // unchanged.
        Bitmap resBitmap = base.copy(base.getConfig(), true);
        Canvas canvas = new Canvas(resBitmap);
        // The layout is picked by the number of filled slots. An empty array gives -1 and more
        // than four gives the default branch; both draw nothing and return the plain copy.
        switch (members.size() - 1) {// number of members minus one
            case 0:
                // draw middle pic canvas
                if (members.valueAt(0) != null) {
                    // Centered with integer division: a 100-wide base and a 40-wide tile give x =
                    // 30.
                    canvas.drawBitmap(members.valueAt(0), (base.getWidth() - members.valueAt(0).getWidth()) / 2, (base.getHeight() - members.valueAt(0).getHeight()) / 2, null);
                }
                break;

            case 1:
                if (members.valueAt(0) != null && members.valueAt(1) != null) {
                    // Splits the spare width into three equal gaps, rounded up. With a 100 base
                    // and two 40 tiles, step = ceil(20 / 3) = 7, so tiles start at x = 7 and x =
                    // 54, both at y = 30.
                    float step = (base.getWidth() - members.valueAt(0).getWidth() -
                            members.valueAt(1).getWidth()) / 3f;
                    step = (float) Math.ceil(step) * 1f;
                    // draw lt pic canvas
                    canvas.drawBitmap(members.valueAt(0), step, (base.getHeight() - members.valueAt(0).getHeight()) / 2, null);
                    // draw rb pic canvas
                    canvas.drawBitmap(members.valueAt(1), 2 * step + members.valueAt(0).getWidth(),
                            (base.getHeight() - members.valueAt(0).getHeight()) / 2, null);

                }
                break;

            case 2:
                // If any of the three tiles is null, nothing is drawn and the copy is returned as
                // it was.
                if (members.valueAt(0) != null && members.valueAt(1) != null && members.valueAt(2) != null) {
                    float step1 = (base.getWidth() - members.valueAt(0).getWidth() -
                            members.valueAt(1).getWidth()) / 3f * 1f;
                    // The vertical gap uses the heights of tiles 0 and 1 as a two-row layout. With
                    // a 100 base and 40 tiles, step2 ≈ 6.67: the top tile sits at (30, 6.67) and
                    // the bottom row at y ≈ 53.33.
                    float step2 = (base.getHeight() - members.valueAt(0).getHeight() -
                            members.valueAt(1).getHeight()) / 3f * 1f;
                    // draw first Img at top center of canvas
                    canvas.drawBitmap(members.valueAt(0),
                            (base.getWidth() - members.valueAt(0).getWidth()) / 2,
                            step2, null);
                    // draw second Img at the left of the bottom
                    canvas.drawBitmap(members.valueAt(1),
                            step1,
                            step2 * 2 + members.valueAt(0).getHeight(), null);
                    // draw third Img at the right of the bottom
                    canvas.drawBitmap(members.valueAt(2),
                            2 * step1 + members.valueAt(0).getWidth(),
                            step2 * 2 + members.valueAt(0).getHeight(), null);
                }
                break;

            case 3:
                if (members.valueAt(0) != null && members.valueAt(1) != null && members.valueAt(2) != null && members.valueAt(3) != null) {
                    // SparseArray values come in ascending key order, so slots 0 to 3 fill a 2 by
                    // 2 grid left to right, top to bottom. The steps use the sizes of tiles 0 and
                    // 1 for both rows and columns.
                    float widthStep = (base.getWidth() - members.valueAt(0).getWidth() -
                            members.valueAt(1).getWidth()) / 3f * 1f;
                    float heightStep = (base.getHeight() - members.valueAt(0).getHeight() -
                            members.valueAt(1).getHeight()) / 3f * 1f;
                    // draw left top pic canvas
                    canvas.drawBitmap(members.valueAt(0),
                            widthStep, heightStep, null);
                    // draw right top pic canvas
                    canvas.drawBitmap(members.valueAt(1),
                            2 * widthStep + members.valueAt(0).getWidth(), heightStep, null);
                    // draw left bottom pic canvas
                    canvas.drawBitmap(members.valueAt(2),
                            widthStep, heightStep * 2 + members.valueAt(0).getHeight(), null);
                    // draw right bottom pic canvas
                    canvas.drawBitmap(members.valueAt(3),
                            2 * widthStep + members.valueAt(0).getWidth(),
                            2 * heightStep + members.valueAt(0).getHeight(), null);
                }
                break;

            default:
                break;
        }
        return resBitmap;
    }
}

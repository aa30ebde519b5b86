package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;

/**
 * Answers a phone-book photo load started by NameAndAvatarUtils.loadAvatarFromCache: the photo
 * when there is one, the default avatar otherwise.
 */
final class DatatypeAvatarCallback implements ContactPhotoCache.PhotoListener {
    final NameAndAvatarUtils outer;
    final NameAndAvatarUtils.AvatarCallback callback;
    final Object tag;
    final Context context;
    final MessageTypeResolver resolver;
    final int mode;

    DatatypeAvatarCallback(NameAndAvatarUtils outer, NameAndAvatarUtils.AvatarCallback callback, Object tag,
                           Context context, MessageTypeResolver resolver, int mode) {
        this.outer = outer;
        this.callback = callback;
        this.tag = tag;
        this.context = context;
        this.resolver = resolver;
        this.mode = mode;
    }

    @Override
    public void onPhotoLoaded(long contactId, BitmapDrawable photo) {
        // A null photo means the contact has no phone-book photo.
        if (photo != null) {
            // Answers with the tag given at construction. The contactId of the listener call is
            // not used.
            callback.onAvatarLoaded(photo.getBitmap(), tag);
        } else {
            // The default avatar depends on the resolver and mode given at construction.
            outer.applyDefaultAvatar(context, resolver, mode, callback, tag);
        }
    }
}

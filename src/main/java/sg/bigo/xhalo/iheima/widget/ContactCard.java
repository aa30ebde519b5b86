package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPhotoCache;

/**
 * The card of the contact behind a number (layout xhalo_layout_contact_card): the photo from the
 * phone book, else an avatar drawn from the name, the name and the number. A tap opens the
 * contact of the card's uid.
 */
public final class ContactCard extends RelativeLayout {
    /**
     * One cache is shared by every card, so a photo loaded for one card serves the others.
     */
    private static final ContactPhotoCache photoCache = new ContactPhotoCache();

    YYAvatar avatarView;
    private TextView nameView;
    private TextView phoneView;
    /** The uid the card shows; 0 when the number has no account. */
    int uid;

    public ContactCard(Context context) {
        super(context);
        initViews();
    }

    public ContactCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ContactCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.xhalo_layout_contact_card, this);
        avatarView = (YYAvatar) findViewById(R.id.hi_contact_card_headicon);
        nameView = (TextView) findViewById(R.id.tv_line1);
        phoneView = (TextView) findViewById(R.id.tv_line2);
        setOnClickListener(new ContactCardClickListener(this));
    }

    public int getUid() {
        return uid;
    }

    /**
     * Shows the contact: the phone book's photo of contactId when it has one, else the avatar of
     * the name.
     */
    public void bindContact(int uid, long contactId, String name, String phone) {
        this.uid = uid;
        // Without a name, the number takes the name line and the second line is hidden, so the
        // number is not shown twice.
        nameView.setText(TextUtils.isEmpty(name) ? phone : name);
        phoneView.setText(phone);
        phoneView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        // The cache is given this card and the name through the callback.
        BitmapDrawable photo = photoCache.getPhoto(getContext(), contactId,
                new ContactAvatarLoadCallback(this, name));
        // A null photo leaves the avatar view as it is here.
        if (photo != null) {
            avatarView.setImageDrawable(photo);
        }
    }
}

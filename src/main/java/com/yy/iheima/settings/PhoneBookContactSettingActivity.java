/*
 * Screen for creating a new phone book contact or editing an existing one: name, company and
 * position fields, a list of editable phone rows, and an avatar. onCreate reads the intent; a
 * missing contact_id puts it in create mode, otherwise onResume reloads the contact from
 * ContactPool each time and rebuilds its rows. Phone entries carry flags that logUpdate reads as 1
 * delete, 2 create and 3 update, and the profile booleans starred, pinned and deleted mark a
 * changed name, company and position. saveContact gathers these edits, spreads them to linked
 * contacts, writes through PhoneContacts and finishes with result 1. A photo chosen through
 * onActivityResult sets newImagePath, which the next save writes.
 */
package com.yy.iheima.settings;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.calllog.CallLogAdapter;
import com.yy.iheima.calllog.CallLogManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactProfile;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.ContactUtils;
import com.yy.iheima.contacts.cache.PhoneContacts;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.BitmapUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneLabelUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.PhotoPickerHelper;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.DebugConfig;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for the save button and the avatar area, and the selection
 * listener for every phone-type spinner, which createPhoneRow registers.
 */
public class PhoneBookContactSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private MutilWidgetRightTopbar topbar;
    private ImageView doneIcon;
    private RelativeLayout rlEditHeadIcon;
    YYAvatar imageAvatar;
    private TextView editAvatar;
    private EditText etName;
    private EditText etCompany;
    private EditText etPosition;
    /**
     * True when the intent had no contact_id (default -1), and then saveContact creates a contact
     * instead of updating one.
     */
    private boolean isNewContact = false;
    LinearLayout llAllPhone;
    private RelativeLayout saveButtonLayout;
    private long contactId;
    private String newPhoneNum;
    /**
     * For an existing contact this is the same list object as contact.getDataItems(), so row
     * listeners that change these PinyinContact objects change contact directly. In create mode it
     * starts empty.
     */
    private List<PinyinContact> phoneList;
    /**
     * Working profile whose fields and change markers collectFormChanges sets before saving.
     */
    private ContactProfile contact;
    /**
     * Snapshot from the latest onResume, used to find typed text and, in logUpdate, the old phone
     * numbers.
     */
    private ContactProfile originalContact;
    /**
     * Mode 1 makes saveContact look for a friend phone and its uid. Modes 1 and 3 both add a
     * call-log entry after an update and return edit_phone/edit_uid.
     */
    int saveMode = 0;
    /**
     * Rows added on this screen that are not yet part of the contact. mergeNewPhones adds only
     * those whose accountName is non-empty.
     */
    List<PinyinContact> newPhones = new ArrayList<PinyinContact>();
    /**
     * Path of the cropped photo from request 4400. When non-null it wins over every other avatar
     * source and counts as a change; it is cleared after each successful write.
     */
    String newImagePath = null;
    /**
     * Set only by markChanged. saveContact writes nothing while it is false.
     */
    private boolean hasChanges = false;
    /**
     * Scratch image shared by the photo picker, the gallery copy in onActivityResult and the crop
     * step.
     */
    private File tempPhotoFile = null;
    /**
     * phoneNumbers holds the current phones' sourceName values joined by commas.
     */
    private String phoneNumbers,  originalName, companyName;
    /**
     * Rows of existing phones only, so onResume can remove them before rebuilding. New-phone rows
     * are not tracked here.
     */
    List<View> phoneViews = new ArrayList<View>();   
    /**
     * sourceName of the phone to mark selected, from the edit_phone extra. saveContact may replace
     * it and returns it to the caller in modes 1 and 3.
     */
    String editPhone;
    /**
     * uid of the friend phone found in save mode 1.
     */
    private int editUid;
    private LayoutTransition layoutTransition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_book_contact_setting);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        View view = LayoutInflater.from(this).inflate(R.layout.topbar_right_mutil_widget, null);
        saveButtonLayout = (RelativeLayout) view.findViewById(R.id.right_mutil_layout);
        saveButtonLayout.setOnClickListener(this);
        doneIcon = (ImageView) view.findViewById(R.id.img_right2);
        doneIcon.setBackgroundResource(R.drawable.btn_done);
        topbar.addRightView(view, true);
        llAllPhone = (LinearLayout) findViewById(R.id.ll_container_all_phone);
        rlEditHeadIcon = (RelativeLayout) findViewById(R.id.rl_edit_head_icon);
        rlEditHeadIcon.setOnClickListener(this);
        imageAvatar = (YYAvatar) findViewById(R.id.image_avatar);
        editAvatar = (TextView) findViewById(R.id.edit_avatar);
        etName = (EditText) findViewById(R.id.et_name);
        etCompany = (EditText) findViewById(R.id.et_company);
        etPosition = (EditText) findViewById(R.id.et_postion);

        // A missing contact_id gives -1, which is the create-mode marker tested on the next lines.
        contactId = getIntent().getLongExtra("contact_id", -1);
        newPhoneNum = getIntent().getStringExtra("new_phone_num");
        editPhone = getIntent().getStringExtra("edit_phone");
        isNewContact = (contactId == -1);

        // Create mode needs phoneList and contact to exist before addNewPhoneRow, because
        // createNewPhone and findUnusedPhoneType read both.
        if (isNewContact) {
            topbar.setTitle(R.string.contact_setting_title_create);
            phoneList = new ArrayList<PinyinContact>();
            contact = new ContactProfile();
            fillNewContactFromIntent();
            addNewPhoneRow(newPhoneNum);
            etName.requestFocus();
        } else {
            // Friend contacts get no "edit avatar" label, and onClick also refuses to open the
            // picker for them.
            if (ContactPool.getInstance().isFriendContact(contactId)) {
                editAvatar.setVisibility(View.GONE);
            }
            topbar.setTitle(R.string.contact_setting_title_edit);
        }

        // LayoutTransition needs API 11, so rows change without animation on Gingerbread and
        // older.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setupLayoutTransition();
        }

        // The scratch photo lives on external storage when it is mounted, otherwise in the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so edits made elsewhere show up. originalContact is a deep copy
        // of the phones that logUpdate uses to show old numbers. Text typed since the last bind
        // is kept across the reload.
        if (!isNewContact) {
            String typedName = null, typedCompany = null, typedPosition = null;
            // originalContact is null on the first resume, so there is nothing to compare against
            // and no typed text is kept.
            if (originalContact != null) {
                typedName = editedText(etName, originalContact.name);
                typedCompany = editedText(etCompany, originalContact.nickname);
                typedPosition = editedText(etPosition, originalContact.phoneticName);
            }
            contact = ContactPool.getInstance().getContactByContactId(contactId);
            if (contact != null) {
                originalName = contact.name;
                companyName = contact.nickname;
                originalContact = new ContactProfile(contact);
                List<PinyinContact> dataItems = new ArrayList<PinyinContact>();
                if (contact.getDataItems() != null) {
                    for (PinyinContact pinyinContact : contact.getDataItems()) {
                        // Each phone is copied so that flag and number edits on contact's items
                        // leave the snapshot's old values unchanged.
                        dataItems.add(new PinyinContact(pinyinContact));
                    }
                    originalContact.setDataItems(dataItems);
                }
                phoneList = contact.getDataItems();
                if (phoneList != null) {
                    // Example: sourceName values "a" and "b" give "a,b", because the trailing
                    // comma is cut off. With no phones, phoneNumbers keeps its earlier value.
                    StringBuilder phoneNumBuilder = new StringBuilder();
                    for (PinyinContact phone : phoneList) {
                        phoneNumBuilder.append(phone.sourceName).append(",");
                    }
                    if (phoneNumBuilder.length() > 0) {
                        phoneNumbers = phoneNumBuilder.substring(0, phoneNumBuilder.length() - 1);
                    }
                    // Stored values are bound first and then overwritten by any typed text, so
                    // unsaved edits survive the reload.
                    bindContactToViews();
                    if (typedName != null) {
                        etName.setText(typedName);
                    }
                    if (typedCompany != null) {
                        etCompany.setText(typedCompany);
                    }
                    if (typedPosition != null) {
                        etPosition.setText(typedPosition);
                    }
                    // The old rows for existing phones come out before addPhoneRows inserts fresh
                    // ones. Otherwise each resume would duplicate them. New-phone rows stay in
                    // place.
                    for (View phoneView : phoneViews) {
                        llAllPhone.removeView(phoneView);
                    }
                    addPhoneRows();
                    // A new-phone row is added only when none exists, so repeated resumes do not
                    // stack empty rows.
                    if (newPhones.size() == 0) {
                        addNewPhoneRow(newPhoneNum);
                    }
                }
            } else {
                // The contact is no longer in the pool: the snapshot is dropped, and the fields
                // keep whatever they showed.
                originalContact = null;
            }
        }
    }

    /**
     * Returns the field's text only when it differs from the stored value, with null stored
     * treated as "". Example: stored "Ann", field "Anna" gives "Anna"; field "Ann" gives null.
     */
    private static String editedText(EditText field, String stored) {
        String text = field.getText().toString();
        return TextUtils.equals(text, stored == null ? "" : stored) ? null : text;
    }

    @SuppressLint("NewApi")
    private void setupLayoutTransition() {
        layoutTransition = new LayoutTransition();
        llAllPhone.setLayoutTransition(layoutTransition);
    }

    /**
     * Picks the first label type, in PhoneLabelUtil.TYPES order, that neither an existing phone
     * nor a pending new phone uses. Example: if the first two types are A and B and an existing
     * phone is A, it returns B. When every type is in use it falls back to TYPES[0].
     */
    private int findUnusedPhoneType() {
        for (int type : PhoneLabelUtil.TYPES) {
            boolean exists = false;
            for (PinyinContact phone : contact.getDataItems()) {
                if (phone.category  == type) {
                    exists = true;
                    break;
                }
            }
            for (PinyinContact newPhone : newPhones) {
                if (newPhone.category == type) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                return type;
            }
        }
        return PhoneLabelUtil.TYPES[0];
    }

    /**
     * The new phone borrows the first existing phone's lookupKey, which ties it to the same phone
     * book contact. In create mode the list is empty, so no key is set and an error is logged. The
     * empty accountName keeps the phone out of mergeNewPhones until a number is typed.
     */
    private PinyinContact createNewPhone() {
        PinyinContact phone = new PinyinContact();
        if (phoneList.size() > 0) {
            phone.lookupKey = phoneList.get(0).lookupKey;
        } else {
            BaseLogger.error("PhoneBookContactSettingActivity", "Phone list empty. May no create new phone!");
        }
        phone.category = findUnusedPhoneType();
        phone.accountName = "";
        return phone;
    }


    /**
     * Prefills the create form from intent extras. The avatar first shows the header/gender
     * placeholder, and a non-empty header URL is also fetched through Volley's ImageLoader with an
     * AvatarImageCallback.
     */
    private void fillNewContactFromIntent() {
        BaseLogger.debug("PhoneBookContactSettingActivity", "performNewContactHeader()");
        String name = getIntent().getStringExtra("new_contact_name");
        String company = getIntent().getStringExtra("new_contact_campany");
        String header = getIntent().getStringExtra("new_contact_header");
        String gender = getIntent().getStringExtra("new_contact_gender");
        etName.setText(name);
        etCompany.setText(company);
        imageAvatar.setAvatar(header, gender);
        if (!TextUtils.isEmpty(header)) {
            com.android.volley.toolbox.ImageLoader imageLoader = ImageCacheManager.getInstance().getImageLoader();
            String path = Environment.getExternalStorageState();
            imageLoader.get(header, new AvatarImageCallback(this, path));
        }
    }

    /**
     * Fills the text fields from contact. The avatar source is chosen in this order: a freshly
     * cropped photo, the first contact's headIconUrl, the pool's cached avatar
     * (ContactPhotoCallback receives it later if it is not cached yet), then a placeholder based
     * on gender.
     */
    private void bindContactToViews() {
        ContactInfoStruct firstContact = ContactUtils.getFirstContact(this, contact);
        etName.setText(contact.name);
        etCompany.setText(contact.nickname);
        etPosition.setText(contact.phoneticName);

        String headIconUrl = null;
        String headIconUrlThumb = null;
        int uid = 0;
        if (firstContact != null) {
            headIconUrl = firstContact.headIconUrl;
            headIconUrlThumb = firstContact.headIconUrlBig;
            uid = firstContact.uid;
        }
        // Load avatar bitmap.
        if (newImagePath != null) {
            Bitmap composite = loadHeadBitmap();
            if (composite != null) {
                imageAvatar.setImageBitmap(composite);
            }
        } else if (headIconUrl != null) {
            imageAvatar.setImageUrl(headIconUrl);
        } else {
            long contactId = this.contactId;
            BitmapDrawable avatar = ContactPool.getInstance().getAvatar(contactId, new ContactPhotoCallback(this, firstContact));
            if (avatar != null) {
                imageAvatar.setImageDrawable(avatar);
            } else {
                String gender = firstContact == null ? null : firstContact.gender;
                imageAvatar.setAvatar(null, gender);
            }
        }
    }

    /**
     * Existing phones are inserted at indices 0, 1, 2 and so on, so they stay above the new-phone
     * rows appended at the end. Each row is given listeners that hold both the phone object and
     * its row holder.
     */
    private void addPhoneRows() {
        int index = 0;
        for (PinyinContact phone : phoneList) {
            PhoneRowHolder holder = createPhoneRow(phone);
            // Marks the row whose number matches the edit_phone extra.
            if (editPhone != null && editPhone.equals(phone.sourceName)) {
                holder.selected = true;
            }
            holder.phoneEdit.addTextChangedListener(new ContactFieldTextWatcher(this, phone, holder));
            holder.deleteButton.setOnClickListener(new RemoveFieldClickListener(this, phone, holder));
            llAllPhone.addView(holder.rowView, index++);
            phoneViews.add(holder.rowView);
        }
    }

    /**
     * Keeps the views of one phone row together with the phone object, so the row listeners can
     * reach both.
     */
    final class PhoneRowHolder {
        public View rowView;
        public EditText phoneEdit;
        public ImageButton deleteButton;
        public boolean selected = false;

        private PhoneRowHolder() {
        }
    }

    /**
     * Both the spinner and the EditText carry the PinyinContact as their tag. onItemSelected finds
     * the phone through that tag. Because it compares against the current category, the initial
     * setSelection marks no change when it matches.
     */
    private PhoneRowHolder createPhoneRow(PinyinContact phone) {
        View rowView = View.inflate(this, R.layout.item_contact_phone_editor, null);
        Spinner phoneTypeSpinner = (Spinner) rowView.findViewById(R.id.sp_phone_type);
        phoneTypeSpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, PhoneLabelUtil.getLabels(this)));
        phoneTypeSpinner.setOnItemSelectedListener(this);
        phoneTypeSpinner.setTag(phone);
        int index = PhoneLabelUtil.indexOfType(phone.category);
        phoneTypeSpinner.setSelection(index);
        EditText editText = (EditText) rowView.findViewById(R.id.edit_phone);
        editText.setText(phone.accountName);
        editText.setTag(phone);
        ImageButton deleteButton = (ImageButton) rowView.findViewById(R.id.btn_delete);
        PhoneRowHolder holder = new PhoneRowHolder();
        holder.rowView = rowView;
        holder.phoneEdit = editText;
        holder.deleteButton = deleteButton;
        return holder;
    }

    /**
     * Adds an empty new-phone row. Nothing counts as changed until a number or type is entered.
     */
    final void onAddPhoneClick() {
        addNewPhoneRow("");
    }

    /**
     * New rows are appended last and have their delete button hidden. A prefilled number is
     * flagged 2 (create) and counts as a change at once, so the user can save without typing
     * anything.
     */
    private void addNewPhoneRow(String accountName) {
        PinyinContact phone = createNewPhone();
        newPhones.add(phone);

        PhoneRowHolder holder = createPhoneRow(phone);
        holder.deleteButton.setVisibility(View.GONE);
        holder.phoneEdit.setOnFocusChangeListener(new FieldFocusChangeListener(this, holder));
        holder.phoneEdit.addTextChangedListener(new NewFieldTextWatcher(this, phone, holder));
        holder.deleteButton.setOnClickListener(new DeleteFieldClickListener(this, phone, holder));
        llAllPhone.addView(holder.rowView, llAllPhone.getChildCount());

        if (!TextUtils.isEmpty(accountName)) {
            holder.phoneEdit.setText(accountName);
            phone.accountName = accountName;
            phone.flags = 2;
            holder.phoneEdit.requestFocus();
            markChanged();
        }
    }

    /**
     * Saving needs WRITE_CONTACTS and a non-empty name, and each failed check shows a toast. The
     * avatar picker opens only in create mode or for contacts that are not friends.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.right_mutil_layout :
            boolean writePermission = checkWritePermission();
            if (writePermission) {
                if (!TextUtils.isEmpty(etName.getText())) {
                    saveContact();
                } else {
                    Toast.makeText(this, getString(R.string.username_can_not_empty), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case R.id.rl_edit_head_icon :
            boolean isFriend = ContactPool.getInstance().isFriendContact(contactId);
            if (isNewContact || !isFriend) {
                PhotoPickerHelper.showPhotoSourceDialog(this, tempPhotoFile);
            }
            break;

        default:
            // ignore
        }
    }


    /**
     * Collects the other contacts the pool links to this one. It skips this contact's own id and
     * any id the pool no longer holds. The result is empty when nothing is linked.
     */
    private List<ContactProfile> getLinkedContacts() {
        List<Long> linkedIds = ContactPool.getInstance().getLinkedContactIds(contactId);
        List<ContactProfile> linkedContacts = new ArrayList<ContactProfile>();
        if (linkedIds != null) {
            for (Long id : linkedIds) {
                if (id.longValue() == contactId) {
                    continue;
                }
                ContactProfile profile = ContactPool.getInstance().getContactByContactId(id.longValue());
                if (profile != null) {
                    linkedContacts.add(profile);
                }
            }
        }
        return linkedContacts;
    }

    /**
     * Carries only the marked changes over to a linked profile: the name if starred, the company
     * if pinned. Phones flagged 1 or 3 go to the first dest phone with the same sourceName, which
     * takes the flag and the new number.
     */
    private void copyChangedFields(ContactProfile src, ContactProfile dest) {
        if (src.starred) {
            dest.name = src.name;
            dest.starred = true;
        }

        if (src.pinned) {
            dest.nickname = src.nickname;
            dest.pinned = true;
        }

        if (src.getDataItems() != null) {
            for (PinyinContact pc : src.getDataItems()) {
                if (pc.flags == 1 || pc.flags == 3) {
                    for (PinyinContact pc2 : dest.getDataItems()) {
                        if (TextUtils.equals(pc.sourceName, pc2.sourceName)) {
                            pc2.flags = pc.flags;
                            pc2.accountName = pc.accountName;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a copy of the profile whose phone list also holds every new phone with a number, each
     * reset to flag 2. This also undoes a 3 set by onItemSelected on a new row. The input
     * profile's list is not changed. Example: two new rows, one left empty, add one phone.
     */
    private ContactProfile mergeNewPhones(ContactProfile profile) {
        List<PinyinContact> dataItems = new ArrayList<PinyinContact>(profile.getDataItems());

        for (PinyinContact phone : newPhones) {
            if (!TextUtils.isEmpty(phone.accountName)) {
                phone.flags = 2;
                dataItems.add(phone);
            }
        }

        ContactProfile profile2 = new ContactProfile(profile);
        profile2.setDataItems(dataItems);
        return profile2;
    }

    /**
     * collectFormChanges must run first, so that text edits reach contact and hasChanges. The main
     * contact is merged before the linked ones so its markers can be copied to them.
     */
    void saveContact() {
        collectFormChanges();
        if (!hasChanges) {
            Toast.makeText(this, R.string.contact_setting_no_changed, Toast.LENGTH_SHORT).show();
            return;
        }

        ContactProfile mergedContact = mergeNewPhones(contact);

        List<ContactProfile> linkedContacts = getLinkedContacts();
        List<ContactProfile> profiles = new ArrayList<ContactProfile>();
        // The first phone sourceName seen that differs from editPhone. It becomes the returned
        // phone when no friend phone is found. It stays "" when no scan runs.
        String mMinId = "";
        boolean hasMinId = false;
        boolean isEditUidNeeded = true;
        for (ContactProfile linkedProf : linkedContacts) {
            copyChangedFields(mergedContact, linkedProf);
            linkedProf = mergeNewPhones(linkedProf);
            profiles.add(linkedProf);
        }
        profiles.add(mergedContact);

        
        // do save
        for (int i = profiles.size() - 1; i >= 0; i--) {
            ContactProfile profile = profiles.get(i);
            // In mode 1 the first phone, other than editPhone, that belongs to a friend supplies
            // editPhone and editUid. isEditUidNeeded stops further matches across all profiles.
            if (saveMode == 1) {
                List<PinyinContact> items = profile.getDataItems();
                if (isEditUidNeeded && items != null) {
                    for (PinyinContact phone : items) {
                        if (phone.sourceName != null && !phone.sourceName.equals(editPhone)) {
                            if (!hasMinId) {
                                mMinId = phone.sourceName;
                                hasMinId = true;
                            }
                            if (isEditUidNeeded && ContactPool.getInstance().isFriendPhone(phone.sourceName)) {
                                editPhone = phone.sourceName;
                                editUid = ContactPool.getInstance().getUidOfPhone(phone.sourceName);
                                isEditUidNeeded = false;
                            }
                        }
                    }
                }
            }
            if (isNewContact) {
                // A new contact needs at least one phone with a number. Empty new rows were left
                // out by mergeNewPhones.
                if (profile.getDataItems() == null  || profile.getDataItems().size() == 0) {
                    Toast.makeText(this, R.string.contact_setting_phone_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                byte[] photo = null;
                // The cropped photo is decoded and sent as PNG bytes. With no photo, null is
                // passed.
                if (!TextUtils.isEmpty(newImagePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(newImagePath);
                    photo = BitmapUtil.toPngBytes(bitmap);
                }

                boolean res = PhoneContacts.createPhoneContact(this, profile, photo);

                if (!res) {
                    Toast.makeText(this, R.string.contact_setting_save_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                logCreate(profile);
                newImagePath = null;

                // Reports whether the saved name matches the predicted name the caller supplied,
                // only when the caller flagged that name as a prediction.
                boolean isPredictName = getIntent().getBooleanExtra("is_predictname", false);
                if (isPredictName) {
                    String predictName = getIntent().getStringExtra("new_contact_name");
                    if (etName.getText().toString().equals(predictName)) {
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                                "ContactNameSameAsPredictName", null);
                    } else {
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                                "ContactNameDifferentWithPredictName", null);
                    }
                    StatOutlet.reportPredictedSavedName(newPhoneNum, predictName, etName.getText().toString());
                }
                
                // A call-log record is built for the first phone, which is the first existing or
                // new number in the merged list. sendState 5 marks a creation and 6 an update. The
                // formatted number is used as the key, or the raw number if formatting gives
                // nothing.
                ChatMessageInfo info = new ChatMessageInfo();
                info.subject = etName.getText().toString();
                info.sendState = 5;
                info.content = profile.getDataItems().get(0).accountName;
                String phone = info.content;
                info.isDeleted = true;
                info.name = null;
                info.isPinned = false;
                String formatPhone = PhoneNumUtil.formatPhoneNumber(getApplicationContext(), phone);
                if (!TextUtils.isEmpty(formatPhone))
                    info.nickname = formatPhone;
                else
                    info.nickname = phone;
                info.startTime = System.currentTimeMillis();

                // Puts the new name into the call-log name cache under that number with the
                // current time.
                CallLogAdapter.nameCache.put(info.nickname, new Pair<String, Long>(info.subject, System.currentTimeMillis()));

                boolean isSame = CallLogManager.getInstance().hasCallLog(info.nickname);
                boolean isContact = !TextUtils.isEmpty(ContactInfoUtils.getNameByPhone(this, info.nickname));
                // The record is added only when the number has no call log, no contact name is
                // found for it, and the name is not excluded. The follow-up task is then posted to
                // the main thread.
                if (!isSame && !isContact && !ContactDao.isExcludedContact(MyApplication.getAppContext(), info.subject)) {
                    CallLogManager.getInstance().addCallLog(info);
                    ThreadUtil.getMainHandler().post(new ContactSaveTask(this, info));
                }
            } else {
                byte[] photo = null;
                if (!TextUtils.isEmpty(newImagePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(newImagePath);
                    photo = BitmapUtil.toPngBytes(bitmap);
                }

                boolean res = PhoneContacts.updatePhoneContact(this, profile, photo);
                if (!res) {
                    Toast.makeText(this, R.string.contact_setting_save_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                logUpdate(profile);
                newImagePath = null;

                if (saveMode == 3 || saveMode == 1) {
                    ChatMessageInfo info = new ChatMessageInfo();
                    info.subject = profile.name;
                    info.sendState = 6;
                    // expireTime carries the id returned by PhoneContacts.getPhoneContactId for
                    // this profile.
                    info.expireTime = PhoneContacts.getPhoneContactId(this, profile.contactId, profile.getLookupKey());
                    info.content = profile.getDataItems().get(0).accountName;
                    String phone = info.content;
                    info.isDeleted = true;
                    info.name = null;
                    info.isPinned = false;
                    String formatPhone = PhoneNumUtil.formatPhoneNumber(getApplicationContext(), phone);
                    if (!TextUtils.isEmpty(formatPhone))
                        info.nickname = formatPhone;
                    else
                        info.nickname = phone;
                    info.startTime = System.currentTimeMillis();

                    CallLogAdapter.nameCache.put(info.nickname, new Pair<String, Long>(info.subject, System.currentTimeMillis()));
                    boolean isSame = CallLogManager.getInstance().hasCallLog(info.nickname);
                    boolean isContact = !TextUtils.isEmpty(ContactInfoUtils.getNameByPhone(this, info.nickname));
                    if (!isSame && !isContact && !ContactDao.isExcludedContact(MyApplication.getAppContext(), info.subject)) {
                        CallLogManager.getInstance().addCallLog(info);
                        ThreadUtil.getMainHandler().post(new ContactBatchSaveTask(this, info));
                    }
                }
            }
        }

        Toast.makeText(this, R.string.contact_setting_save_success, Toast.LENGTH_SHORT).show();

        Intent data = new Intent();
        // If no friend phone was found, or no mode-1 scan ran, the fallback mMinId replaces
        // editPhone, possibly with "".
        if (isEditUidNeeded) {
            editPhone = mMinId;
        }
        if (saveMode == 3) {
            data.putExtra("edit_phone", editPhone);
            data.putExtra("edit_uid", editUid);
        } else if (saveMode == 1) {
            data.putExtra("edit_phone", editPhone);
            data.putExtra("edit_uid", editUid);
        }
        // Result code 1 is returned on every successful save. Only modes 1 and 3 add extras.
        setResult(1, data);
        finish();
    }


    /**
     * Debug builds only. The old name, company and position are read from the first phone entry of
     * contact, and the new ones from the profile, which carries the starred/pinned/deleted
     * markers.
     */
    private void logUpdate(ContactProfile profile) {
        if (!DebugConfig.isDebug) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        List<PinyinContact> items = contact.getDataItems();
        String name = "";
        String company = "";
        String position = "";

        if (items != null && items.size() > 0) {
            name = items.get(0).name;
            company = items.get(0).nickname;
            position = items.get(0).phoneticName;
        }

        builder.append("update on:").append(name).append("\n");

        if (profile.starred) {
            builder.append("name changed:").append(name).append("->").append(profile.name).append("\n");
        }

        if (profile.pinned) {
            builder.append("company changed:").append(company).append("->").append(profile.nickname).append("\n");
        }

        if (profile.deleted) {
            builder.append("position changed:").append(position).append("->").append(profile.phoneticName).append("\n");
        }


        if (profile.getDataItems() != null) {
            for (PinyinContact data : profile.getDataItems()) {
                switch (data.flags) {
                case 1:
                    builder.append("delete phone:").append(data.accountName).append(" dataId:").append(data.contactId).append("\n");
                    break;

                case 2:
                    builder.append("create phone:").append(data.accountName).append(" type:").append(data.category).append("\n");
                    break;

                // The old number is found by matching data ids in the snapshot. If several match,
                // the last one wins, and it stays "" without a snapshot.
                case 3:
                    String oldPhone = "";
                    if (originalContact != null && originalContact.getDataItems() != null) {
                        for (PinyinContact oldData : originalContact.getDataItems()) {
                            oldPhone = oldData.contactId == data.contactId ? oldData.accountName : oldPhone;
                        }
                    }
                    builder.append("update phone:").append(oldPhone).append("->").append(data.accountName).append(" dataId:")
                            .append(data.contactId).append("\n");
                    break;
                }
            }
        }

        builder.append("end update.");

        BaseLogger.info("yymeet-phonebook", builder.toString());
    }

    /**
     * Debug builds only. Logs the created contact with its numbers and phone types each joined by
     * ";".
     */
    private void logCreate(ContactProfile profile) {
        if (!DebugConfig.isDebug) {
            return;
        }
        String phone = "";
        String type = "";

        if (profile.getDataItems() != null) {
            for (PinyinContact data : profile.getDataItems()) {
                phone += data.accountName + ";";
                type += data.category + ";";
            }
        }

        BaseLogger.info("yymeet-phonebook", String.format("create contact. contactName:%s, company:%s, position:%s, phones:%s, types:%s", profile.name, profile.nickname, profile.phoneticName, phone, type));
    }

    /**
     * Copies the trimmed form text into contact. Name is always compared, so a null stored name
     * counts as changed. Company and position count only when at least one side is non-empty, so
     * stored null and typed "" stay unchanged. Phone edits are not checked here; their listeners
     * call markChanged themselves.
     */
    private void collectFormChanges() {
        if (phoneList == null)
            return;

        boolean changed = false;
        String name = etName.getText().toString().trim();
        String company = etCompany.getText().toString().trim();
        String position = etPosition.getText().toString().trim();

        if (contact.name == null || !contact.name.equals(name)) {
            contact.name = name;
            contact.starred = true;
            changed = true;
        }

        if ((!TextUtils.isEmpty(contact.nickname) || !TextUtils.isEmpty(company))
                && !company.equals(contact.nickname)) {
            contact.nickname = company;
            contact.pinned = true;
            changed = true;
        }

        if ((!TextUtils.isEmpty(contact.phoneticName) || !TextUtils.isEmpty(position))
                && !position.equals(contact.phoneticName)) {
            contact.phoneticName = position;
            contact.deleted = true;
            changed = true;
        }

        // A chosen photo alone is enough to allow a save.
        changed |= !TextUtils.isEmpty(newImagePath);

        if (changed)
            markChanged();
    }

    /**
     * The selected item's parent is the spinner, whose tag is the row's phone. A different type
     * inside TYPES updates the category, flags the phone 3 (update) and marks the form changed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null && view.getParent() != null
                && view.getParent() instanceof View) {
            View parentView = (View) view.getParent();
            if (parentView != null && parentView.getTag() != null
                    && parentView.getTag() instanceof PinyinContact) {
                PinyinContact tag = (PinyinContact) parentView.getTag();
                if (tag != null && position < PhoneLabelUtil.TYPES.length
                        && tag.category != PhoneLabelUtil.TYPES[position]) {
                    tag.category = PhoneLabelUtil.TYPES[position];
                    tag.flags = 3;
                    markChanged();
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    final void markChanged() {
        hasChanges = true;
    }

    /**
     * Returns whether WRITE_CONTACTS is granted, and shows a toast when it is not.
     */
    private boolean checkWritePermission() {
        PackageManager pm = getPackageManager();
        pm.checkPermission("android.permission.WRITE_CONTACTS", getPackageName());
        boolean writePermission = pm.checkPermission("android.permission.WRITE_CONTACTS", getPackageName()) == PackageManager.PERMISSION_GRANTED;

        if (!writePermission)
            Toast.makeText(this, R.string.contact_setting_no_write_permission, Toast.LENGTH_SHORT).show();
        return writePermission;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if res success(is equal resultOK), when to choose photo(requestCode
        // equal 3345), you must to the photoZoomActivity to cut photo
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // The picker result is already in tempPhotoFile, so the file goes straight to
            // cropping.
            case 3344: {
                PhotoPickerHelper.startCropActivity(this, tempPhotoFile);
                break;
            }
            case 3345: { // set imgage from dataImgUri
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    is = getContentResolver()
                            .openInputStream(data.getData());
                    // The gallery image is copied into tempPhotoFile in 1 KB chunks before
                    // cropping, because the crop step works on that file.
                    os = new FileOutputStream(tempPhotoFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    BaseLogger.error("PhoneBookContactSettingActivity", "failed to copy image");
                    // A failed copy skips cropping. The finally block still closes both streams.
                    break;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception err) {
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception err) {
                        }
                    }
                }
                PhotoPickerHelper.startCropActivity(this, tempPhotoFile);
                break;
            }
            case 4400: { // show the cropped image
                // The cropped image path replaces any earlier choice, and the avatar shows the
                // masked version right away.
                newImagePath = data.getStringExtra("image_path");
                Bitmap composite = loadHeadBitmap();
                if (composite != null) {
                    imageAvatar.setImageBitmap(composite);
                }
                break;
            }
            default:
                break;
            }
        } else {
            switch (resultCode) {
            // Result code 512 from photo selection shows an error dialog. Other cancellations are
            // ignored.
            case 512: // 选取图片返回失败
                showMessageDialog(R.string.info, R.string.error_set_head_ico_failed, new ContactSettingClickListener(this));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Overlays the chosen photo onto the default contact icon through BitmapUtil.applyMask. The
     * result may be null, and callers check for that.
     */
    private Bitmap loadHeadBitmap() {
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_contact_icon);
        Bitmap bitmap = BitmapFactory.decodeFile(newImagePath);
        Bitmap composite = BitmapUtil.applyMask(bitmap, defaultBitmap);
        return composite;
    }
}

/*
 * Edits an existing phone-book contact, or creates one when no contact id is passed, and lets the
 * user change name, company, position, avatar and phone numbers. onCreate reads the intent extras
 * and picks the mode. onResume reloads the contact from ContactPool and rebuilds one editor row
 * per stored phone, plus a trailing row for a new number. Edits to fields, phone types and new
 * rows set the shared changed flag. The done button runs saveContact, which copies the edits into
 * the contacts linked to this one, writes each through PhoneBookSync and finishes with a result,
 * while a picked avatar travels from the photo picker through onActivityResult into
 * pendingImagePath until a save consumes it.
 */
package sg.bigo.xhalo.iheima.settings;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.ContactTypeUtil;
import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactGroup;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.contacts.sync.ContactUtils;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookSync;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.ImageSaver;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

public class PhoneBookContactSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	private static final String TAG = "PhoneBookContactSettingActivity";

	/**
	 * Values for saveMode, which decides whether saveContact scans the phones for a flagged number
	 * and which extras it puts in the result; it starts as SAVE_MODE_CONTACT.
	 */
	private static final int SAVE_MODE_CONTACT = 0;
	private static final int SAVE_MODE_PHONE = 1;
	private static final int SAVE_MODE_XHALO = 3;
	
	private MutilWidgetRightTopbar topbar;
	private RelativeLayout rightMultiLayout;
	private ImageView doneIcon;
	private RelativeLayout headIconLayout;
	YYAvatar avatar;
	private EditText nameEdit;
	private EditText companyEdit;
	private EditText positionEdit;
	private TextView editAvatarText;
	LinearLayout phoneContainer;
	private LayoutTransition layoutTransition;

	/**
	 * Taken from the "contact_id" extra; -1 means no contact exists yet and switches the screen to
	 * create mode.
	 */
	private long contactId;
	/**
	 * Number from the "new_phone_num" extra, put into the trailing new-phone row when that row is
	 * first added.
	 */
	private String newPhoneNum;
	
	private String contactName;
	private String originalCompany;
	private String phoneNumbers;
	
	/**
	 * contactInfo is the group being edited: a fresh ContactGroup in create mode, otherwise the
	 * ContactPool entry fetched again on each resume.
	 */
	private ContactGroup contactInfo, originalContact;
	private boolean isCreateMode = false;
	/**
	 * In edit mode this is the contact's own phone list, so records changed through the editor
	 * rows are changed inside contactInfo too.
	 */
	private List<ContactRecord> phones;
	/**
	 * Number the caller was editing; matched against formatPhone to mark a primary row, and
	 * replaced by saveContact with the number it returns.
	 */
	String editPhone;
	private int editUid;
	int saveMode = SAVE_MODE_CONTACT;
	
	/**
	 * Records for rows added on this screen and not yet stored; saveContact appends the non-empty
	 * ones to every contact it writes.
	 */
	List<ContactRecord> newPhones = new ArrayList<ContactRecord>();

	/**
	 * Photo target for the picker and the clip step; on external storage when it is mounted,
	 * otherwise in the app's private files directory.
	 */
	private File tempPhotoFile = null;
	/**
	 * Path of the clipped avatar chosen but not yet saved; set from the clip result and cleared
	 * after the first successful write.
	 */
	private String pendingImagePath = null;
	
	/**
	 * Set through markChanged by field, phone type and new-row edits; saveContact refuses to write
	 * while it is false.
	 */
	private boolean changed = false;
	/**
	 * Guards the one-time fill of name, company and position, so reloading on resume does not
	 * overwrite typed text.
	 */
	private boolean fieldsLoaded = false;
	/**
	 * Root views of the rows built for stored phones, kept so onResume can remove exactly those
	 * before rebuilding; rows for new phones are not in this list.
	 */
	List<View> phoneViews = new ArrayList<View>();

	@Override
	protected void onServiceBound() {
	    super.onServiceBound();
	    if(YYGlobals.isBound()) {
	    }
	    topbar.refresh();
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xhalo_activity_phone_book_contact_setting);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		View rightMutilWidgetView = LayoutInflater.from(this).inflate(R.layout.xhalo_topbar_right_mutil_widget,
		        null);
		rightMultiLayout = (RelativeLayout) rightMutilWidgetView.findViewById(R.id.right_mutil_layout);
		rightMultiLayout.setOnClickListener(this);
		doneIcon = (ImageView) rightMutilWidgetView.findViewById(R.id.img_right);
		doneIcon.setImageResource(R.drawable.xhalo_btn_done);
		topbar.addRightView(rightMutilWidgetView, true);

		phoneContainer = (LinearLayout) findViewById(R.id.ll_container_all_phone);
		headIconLayout = (RelativeLayout) findViewById(R.id.rl_edit_head_icon);
		headIconLayout.setOnClickListener(this);
		avatar = (YYAvatar) findViewById(R.id.image_avatar);
		editAvatarText = (TextView) findViewById(R.id.edit_avatar);
		nameEdit = (EditText) findViewById(R.id.et_name);
		companyEdit = (EditText) findViewById(R.id.et_company);
		positionEdit = (EditText) findViewById(R.id.et_postion);

		// In create mode the name, company, avatar and first number come from extras; in edit mode
		// the form is filled later by onResume, which reads the contact from ContactPool.
		Intent data = getIntent();
		contactId = data.getLongExtra("contact_id", -1);
		newPhoneNum = data.getStringExtra("new_phone_num");
		editPhone = data.getStringExtra("edit_phone");
		isCreateMode = contactId == -1;
		if (isCreateMode) {
			topbar.setTitle(R.string.xhalo_contact_setting_title_create);
			phones = new ArrayList<ContactRecord>();
			contactInfo = new ContactGroup();
			fillFromIntent();
			addPhoneRow(newPhoneNum);
			nameEdit.requestFocus();
		}
		else {
			// A flagged contact hides the avatar edit hint; onClick also refuses to open the
			// picker for it, so the two checks must stay in step.
			if(ContactPool.getInstance().isContactFlagged(contactId))
				editAvatarText.setVisibility(View.GONE);
			topbar.setTitle(R.string.xhalo_contact_setting_title_edit);
		}

		// LayoutTransition exists only from API 11, the level after GINGERBREAD_MR1, so older
		// devices add and remove rows without animation.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			enableLayoutTransition();

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
		}
		else {
			tempPhotoFile = new File(getFilesDir(), ".temp_photo");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reloaded on each resume so the form reflects the current pool data; name, company and
		// position are filled only once so typed text is kept. The old phone rows
		// are removed before rebuilding, so views do not duplicate.
		if (!isCreateMode) {
			ContactGroup contact = ContactPool.getInstance().getContact(contactId);
			contactInfo = contact;
			if (contact != null) {
				contactName = contact.name;
				originalCompany = contact.company;
				// The copy is given its own ContactRecord copies, so later edits to the records in
				// contactInfo do not reach it.
				originalContact = new ContactGroup(contact);
				List<ContactRecord> list = new ArrayList<ContactRecord>();
				if (contact.getContacts() != null) {
					for (ContactRecord item : contact.getContacts()) {
						list.add(new ContactRecord(item));
					}
					originalContact.setContacts(list);
				}
				phones = contact.getContacts();
				if (phones != null) {
					// Joins the formatted numbers with commas, so "111" and "222" give "111,222";
					// the trailing comma is cut only when something was appended.
					StringBuilder b = new StringBuilder();
					for (ContactRecord p: phones)
						b.append(p.formatPhone).append(",");

					if (b.length() > 0)
						phoneNumbers = b.substring(0, b.length() - 1);

					loadContactInfo();
					for (View v: phoneViews)
						phoneContainer.removeView(v);

					// Stored-phone rows are inserted from index 0, so they stay above the
					// new-phone row that addPhoneRow appends at the end; that row is added only on
					// the first resume, since newPhones keeps its record afterwards.
					addPhoneEditors();
					if (newPhones.size() == 0)
						addPhoneRow(newPhoneNum);
				}
			}
			else
				originalContact = null;
		}
	}

	@SuppressLint("NewApi")
	private void enableLayoutTransition() {
		layoutTransition = new LayoutTransition();
		phoneContainer.setLayoutTransition(layoutTransition);
	}

	/**
	 * get a default phone type which is not in use in all children fields
	 */
	private int findAvailablePhoneType() {
	
		// Walks ContactTypeUtil.contactTypes in order and returns the first type used by neither a
		// stored phone nor a new row; if the first two types are taken and the third is free, the
		// third is returned, and when every type is taken it falls back to the first.
		boolean found = false;
		for (int type: ContactTypeUtil.contactTypes) {
			found = false;
			for (ContactRecord p: contactInfo.getContacts())
				if (p.phoneType == type) {
					found = true;
					break;
				}
	
			if (!found) {
				for (ContactRecord p: newPhones) {
					if (p.phoneType == type) {
						found = true;
						break;
					}
				}
			}
	
			if (!found)
				return type;
		}
	
		return ContactTypeUtil.contactTypes[0];
	}
	
	/**
	 * Builds the record behind a new row; it borrows the lookupKey of the first stored phone, and
	 * in create mode, where phones is empty, it carries none.
	 */
	private ContactRecord createEmptyPhone() {
		ContactRecord p = new ContactRecord();
		if (phones.size() > 0)
			p.lookupKey = phones.get(0).lookupKey;
		else
			LevelLogUtil.v(TAG, "Phone list empty. May no create new phone!");
	
		p.phoneType = findAvailablePhoneType();
		p.phone = "";
		return p;
	}
	
	/**
	 * Fill name, company, icon from initial data sent.
	 */
	private void fillFromIntent() {
		String name = getIntent().getStringExtra("new_contact_name");
		String companyName = getIntent().getStringExtra("new_contact_campany");
		String iconUrl = getIntent().getStringExtra("new_contact_header");
		String gender = getIntent().getStringExtra("new_contact_gender");
		nameEdit.setText(name);
		companyEdit.setText(companyName);
		avatar.setAvatarUrlWithGender(iconUrl, gender);
	}
	
	/**
	 * Fill contact info to UI, including name, company, position and avatar.
	 */
	private void loadContactInfo() {
		// The first contact info supplies the avatar URL and the gender used below; it may be
		// null, in which case the gender fallback also gets null.
		ContactInfoStruct contact = ContactUtils.getFirstContactInfo(this, contactInfo);
		
		if (!fieldsLoaded) {
			nameEdit.setText(contactInfo.name);
			companyEdit.setText(contactInfo.company);
			positionEdit.setText(contactInfo.position);
			fieldsLoaded = true;
		}
		
		
		//if contact exist and contact have avatar then display contact avatar
		String iconUrl = null, iconUrlBig= null;
		int uid = 0;
		if(contact != null) {
		    iconUrl = contact.headIconUrl;
            iconUrlBig = contact.headIconUrlBig;
            uid = contact.uid;
		}
		// Avatar source order: a picked but unsaved image wins, then the head icon URL, then a
		// photo ContactPool can load for this contact id, then the gender default.
		if (pendingImagePath != null) {
			Bitmap bitmap = loadPendingBitmap();
			if(bitmap != null) {
				avatar.setImageBitmap(bitmap);
			}
		}else if(iconUrl != null) {
		    avatar.setImageUrl(iconUrl);
		}else {
		    // When ContactPool returns null here, the gender default is shown at once.
		    BitmapDrawable loadAvatarBitmap = ContactPool.getInstance().loadAvatar(contactId, new ContactPhotoCallback(this));
		    if(loadAvatarBitmap != null) {
		        avatar.setImageDrawable(loadAvatarBitmap);
		    }else {
		        avatar.setAvatarUrlWithGender((String)null, contact== null ? null: contact.gender);  
		    }
		}
	}
	
	/**
	 * Add all phone editors
	 */
	private void addPhoneEditors() {
	
		// i places each stored row at the next index from the top of the container; a row whose
		// number equals editPhone is marked primary on its holder.
		int i = 0;
		for (ContactRecord p: phones) {
			PhoneEditorHolder holder = createPhoneEditor(p);
			if (editPhone != null && editPhone.equals(p.formatPhone)) {
				holder.isPrimary = true;
			}

			holder.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this, p, holder));
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, p, holder));
	
			phoneContainer.addView(holder.rootView, i++);
			phoneViews.add(holder.rootView);
		}
	}
	
	/**
	 * Both the Spinner and the EditText carry the record as tag, which onItemSelected reads back;
	 * when the listener reports the initial selection of the record's own type, onItemSelected
	 * sees no change and does not mark the form.
	 */
	private PhoneEditorHolder createPhoneEditor(ContactRecord p) {
		final View view = View.inflate(this, R.layout.xhalo_item_contact_phone_editor, null);
		Spinner tipSp = (Spinner) view.findViewById(R.id.sp_phone_type);
		tipSp.setAdapter(new ArrayAdapter<String>(this, R.layout.xhalo_spinner_item, ContactTypeUtil.getContactTypeLabels(this)));
		tipSp.setOnItemSelectedListener(this);
		tipSp.setTag(p);
		tipSp.setSelection(ContactTypeUtil.indexOfContactType(p.phoneType));
	
		EditText phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
		phoneEdit.setText(p.phone);
		phoneEdit.setTag(p);
	
		ImageButton deleteButton = (ImageButton) view.findViewById(R.id.btn_delete);
	
		PhoneEditorHolder h = new PhoneEditorHolder();
		h.rootView = view;
		h.phoneEdit = phoneEdit;
		h.deleteButton = deleteButton;
	
		return h;
	}
	
	/**
	 * Holds the views of one phone row; isPrimary is set by addPhoneEditors for the row matching
	 * editPhone.
	 */
	final class PhoneEditorHolder {
		public View rootView;
		public EditText phoneEdit;
		public ImageButton deleteButton;
		public boolean isPrimary = false;

		private PhoneEditorHolder() {
		}
	}
	
	/**
	 * Adds a blank new-phone row; with an empty number addPhoneRow neither fills the field nor
	 * marks a change.
	 */
	final void addEmptyPhone() {
		addPhoneRow("");
	}

	/**
	 * The record joins newPhones before its row exists, so findAvailablePhoneType counts it for
	 * any later row; the delete button starts hidden.
	 */
	private void addPhoneRow(String phoneNumber) {
		final ContactRecord p = createEmptyPhone();
		newPhones.add(p);
		final PhoneEditorHolder h = createPhoneEditor(p);
		h.deleteButton.setVisibility(View.GONE);
		h.phoneEdit.setOnFocusChangeListener(new ExperienceHandler(this, h));
		h.phoneEdit.addTextChangedListener(new WorkDeleteCallback(this, p, h));
		h.deleteButton.setOnClickListener(new EducationDeleteCallback(this, p, h));
	
		phoneContainer.addView(h.rootView, phoneContainer.getChildCount());
		
		// A preset number counts as an edit: the record gets rank 2 and the form is marked
		// changed, so saving works even if the user types nothing else.
		if(!TextUtils.isEmpty(phoneNumber)) {
		    h.phoneEdit.setText(phoneNumber);
		    p.phone = phoneNumber;
		    p.rank = 2;
		    h.phoneEdit.requestFocus();
		    markChanged();
		}
	}

	@Override
	public void onClick (View v) {
		int id = v.getId();
		// Saving needs WRITE_CONTACTS and a non-empty name; if either is missing, only a toast is
		// shown and the screen stays open.
		if (id == R.id.right_mutil_layout) {
			if (!hasWritePermission())
				return;

			if(!TextUtils.isEmpty(nameEdit.getText()))
				saveContact();
			else
				Toast.makeText(this, getString(R.string.xhalo_username_can_not_empty), Toast.LENGTH_SHORT).show();
		}
		else if (id == R.id.rl_edit_head_icon) {
		    // The picker opens in create mode or for a contact ContactPool does not flag, matching
		    // the hint hidden in onCreate.
		    boolean contactFlagged = ContactPool.getInstance().isContactFlagged(contactId);
            if (isCreateMode || !contactFlagged) {
                PhotoPickerUtil.showPhotoSourceDialog(this, tempPhotoFile);
            }
		}
	}

    /**
     * Returns the other contacts ContactPool groups with this contact id, leaving out the one
     * being edited and any id it can no longer resolve; a null id list yields an empty list.
     */
    private List<ContactGroup> loadLinkedContacts() {
        List<Long> contactIds = ContactPool.getInstance().getContactIds(contactId);
        List<ContactGroup> contacts = new ArrayList<ContactGroup>();
        ContactGroup contact;
        if (contactIds != null) {
            for (long id: contactIds) {
                if (id == contactId) continue;  // skip the contact being edited

                contact = ContactPool.getInstance().getContact(id);
                if (contact == null)
                    continue;
                contacts.add(contact);
            }
        }
        return contacts;
    }
    
    /**
     * Copies the edited name, company and the edited phones of the source
     * contact into the target contact.
     * 
     * @param source The source contact
     * @param target The target contact
     */
    private void mergeEditedFields(ContactGroup source, ContactGroup target) {
        // readFieldsFromViews sets isFavorite when the name changed and isPrimary when the company
        // changed, so only a changed field is copied, and the target gets the same flag.
        if (source.isFavorite) {
            target.name = source.name;
            target.isFavorite = true;
        }
        
        if (source.isPrimary) {
            target.company = source.company;
            target.isPrimary = true;
        }
        
        // copy rank and number of the matching phones
        if (source.getContacts() != null) {
            for (ContactRecord p: source.getContacts()) {
                if (p.rank != 1 && p.rank != 3)
                    continue;
                
                for (ContactRecord newP: target.getContacts()) {
                    if (TextUtils.equals(p.formatPhone, newP.formatPhone)) {
                        newP.rank = p.rank;
                        newP.phone = p.phone;
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Copy contact and merge with new phones
     */
    private ContactGroup copyContactWithPhones(ContactGroup source) {
        // The phone list is copied, so source's own list is not extended, but the new records are
        // shared: every copy gets the same objects, each set to rank 2, and blank rows are left
        // out.
        List<ContactRecord> phones = new ArrayList<ContactRecord>(source.getContacts());
        for (ContactRecord p: newPhones) {
            if (TextUtils.isEmpty(p.phone))
                continue;

            p.rank = 2;
            phones.add(p);
        }

        ContactGroup contact = new ContactGroup(source);
        contact.setContacts(phones);
        return contact;
    }
    
    /**
     * Name, company, position and avatar are read into contactInfo first, because those edits mark
     * a change only at this point.
     */
    private void saveContact() {
        readFieldsFromViews();
        if (!changed) {
            Toast.makeText(this, R.string.xhalo_contact_setting_no_changed, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The edited contact and each merged linked contact are copied with the new phones; the
        // edited one is added last and the loop walks backwards, so it is written first.
        ContactGroup contact = copyContactWithPhones(contactInfo);
        List<ContactGroup> contacts = loadLinkedContacts();
        
        // merge edited fields into the linked contacts
        List<ContactGroup> all = new ArrayList<ContactGroup>();
        for (ContactGroup linkedContact: contacts) {
            mergeEditedFields(contact, linkedContact);
            ContactGroup newContact = copyContactWithPhones(linkedContact);
            all.add(newContact);
        }
        
        all.add(contact);
        boolean findPhone = false;
        boolean setPhone = false;
        String phone = "";
        // In SAVE_MODE_PHONE the first number other than editPhone becomes the fallback, and the
        // first flagged one replaces editPhone and sets editUid; e.g. A (not flagged), then B
        // (flagged), with editPhone C, gives phone A and editPhone B.
        for (int i=all.size()-1; i>=0; i--) {
            ContactGroup c = all.get(i);
            if (saveMode == SAVE_MODE_PHONE) {
                List<ContactRecord> cons = c.getContacts();
                if (!findPhone && cons != null) {
                    for (ContactRecord p: cons) {
                        if (p.formatPhone == null)
                            continue;

                        if(!p.formatPhone.equals(editPhone)) {
                            if(!setPhone) {
                                phone = p.formatPhone;
                                setPhone =true;
                            }
                            if(!findPhone && ContactPool.getInstance().isPhoneFlagged(p.formatPhone)) {
                                editPhone = p.formatPhone;
                                editUid = ContactPool.getInstance().getRankByFormatPhone(p.formatPhone);
                                findPhone = true;
                            }
                        }
                    }
                }
            }

            // In create mode a contact without any phone stops the save with a toast; the check
            // runs per contact, so contacts written earlier in the loop stay written.
            if (isCreateMode) {
                if (c.getContacts() == null || c.getContacts().size() == 0) {
                    Toast.makeText(this, R.string.xhalo_contact_setting_phone_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                // pendingImagePath is cleared after the first successful write, so only that
                // contact gets the picked image and later ones get null icon data.
                byte[] iconData = null;
                if (!TextUtils.isEmpty(pendingImagePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(pendingImagePath);
                    iconData = ImageSaver.compressToBytes(bitmap);
                }

                // A failed write shows a toast and returns, leaving the screen open; contacts
                // written earlier in the loop stay written.
                if(!PhoneBookSync.createContact(this, c, iconData)) {
                    Toast.makeText(this, R.string.xhalo_contact_setting_save_failed, Toast.LENGTH_LONG).show();
                    return;
                }

                afterCreate(c);
                pendingImagePath = null;
            }
            else {
                byte[] iconData = null;
                if (!TextUtils.isEmpty(pendingImagePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(pendingImagePath);
                    iconData = ImageSaver.compressToBytes(bitmap);
                }
                
                if (!PhoneBookSync.updateContact(this, c, iconData)) {
                    Toast.makeText(this, R.string.xhalo_contact_setting_save_failed, Toast.LENGTH_LONG).show();
                    return;
                }
                
                afterUpdate(c);
                pendingImagePath = null;
            }
        }
        
        Toast.makeText(this, R.string.xhalo_contact_setting_save_success, Toast.LENGTH_SHORT).show();
        
        Intent data = new Intent();
		// When no flagged number was found, editPhone becomes the fallback; outside
		// SAVE_MODE_PHONE nothing is scanned, so it becomes the empty string.
		if (!findPhone)
			editPhone = phone;
        
        // Only SAVE_MODE_XHALO and SAVE_MODE_PHONE return the number and the uid, both in the same
        // way; result code 1 is set in every mode.
        if(saveMode == SAVE_MODE_XHALO) {
			data.putExtra("edit_phone", editPhone);
			data.putExtra("edit_uid", editUid);
        } else if(saveMode == SAVE_MODE_PHONE) {
			data.putExtra("edit_phone", editPhone);
			data.putExtra("edit_uid", editUid);
        }
        setResult(1, data);
        finish();
    }
    
    private void afterUpdate(ContactGroup contact) {
        
    }
    
    private void afterCreate(ContactGroup contact) {
        
    }
    
    /**
     * Does nothing while phones is null, as in edit mode when the contact could not be loaded; the
     * local changed only collects this call's result, while markChanged sets the field, which may
     * already be true from phone edits.
     */
    private void readFieldsFromViews() {
        if (phones != null) {
			boolean changed = false;
			String name = nameEdit.getText().toString().trim();
			String company = companyEdit.getText().toString().trim();
			String position = positionEdit.getText().toString().trim();
			// A null stored name counts as a rename against any typed text, even blank text.
			if (contactInfo.name == null || !contactInfo.name.equals(name)) {
			    contactInfo.name = name;
				contactInfo.isFavorite = true;
				changed = true;
			}
	
			// Company and position are compared only if the old or the new value is non-empty, so
			// a null stored value with a blank field is no change, while a null value with "X"
			// typed sets the value and its flag.
			if (!TextUtils.isEmpty(contactInfo.company) || !TextUtils.isEmpty(company)) {
				if (!company.equals(contactInfo.company)) {
					contactInfo.company = company;
					contactInfo.isPrimary = true;
					changed = true;
				}
			}
	
			if (!TextUtils.isEmpty(contactInfo.position) || !TextUtils.isEmpty(position)) {
				if (!position.equals(contactInfo.position)) {
				    contactInfo.position = position;
				    contactInfo.isHidden = true;
					changed = true;
				}
			}
	
			// A picked avatar alone is enough to allow saving.
			if (!TextUtils.isEmpty(pendingImagePath))
				changed = true;
	
			if (changed)
				markChanged();
		}
	}

	/**
	 * The selected item view sits inside the Spinner, whose tag createPhoneEditor set to the
	 * record; any other parent or tag is ignored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (view == null || view.getParent() == null || !(view.getParent() instanceof View))
			return;
	
		View parentView = (View) view.getParent();
		if (parentView == null || parentView.getTag() == null || !(parentView.getTag() instanceof ContactRecord))
			return;
	
		ContactRecord p = (ContactRecord) parentView.getTag();
		// Positions map to contactTypes by index, and choosing the type the record already has is
		// not a change; a real change gets rank 3, which mergeEditedFields copies to linked
		// contacts.
		if (p == null || position >= ContactTypeUtil.contactTypes.length || p.phoneType == ContactTypeUtil.contactTypes[position])
			return;
	
		p.phoneType = ContactTypeUtil.contactTypes[position];
		p.rank = 3;
		markChanged();
	}
	
	final void markChanged() {
		changed = true;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
	}

	/**
	 * Checks WRITE_CONTACTS through PackageManager for this package; a denial shows a toast and
	 * returns false.
	 */
	private boolean hasWritePermission() {
		PackageManager pm = this.getPackageManager();
		pm.checkPermission("android.permission.WRITE_CONTACTS", getPackageName());

		if (pm.checkPermission("android.permission.WRITE_CONTACTS", getPackageName()) == PackageManager.PERMISSION_GRANTED)
			return true;

		Toast.makeText(this, R.string.xhalo_contact_setting_no_write_permission, Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 3344 passes tempPhotoFile straight to the clip step, 3345 first copies the
			// returned content into it, and 4400 brings back the clipped image path; result codes
			// other than RESULT_OK and 512 are ignored.
			switch (requestCode) {
			case 3344:
				PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
				break;
			case 3345:
				// copy file
				InputStream in = null;
				FileOutputStream out = null;
				try {
					in = getContentResolver().openInputStream(data.getData());
					out = new FileOutputStream(tempPhotoFile);
					// The stream is copied in 1 KB chunks until read returns -1; if opening or
					// copying throws, the break skips the clip step, and finally still closes both
					// streams.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} catch (Exception e) {
					LevelLogUtil.v(TAG, "failed to copy image");
					break;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
						}
					}
				}
				PhotoPickerUtil.startClipImageActivity(this, tempPhotoFile);
				break;
			case 4400:
				// The returned path becomes pendingImagePath, which loadContactInfo shows again on
				// the next resume and saveContact writes with the contact.
				pendingImagePath = data.getStringExtra("image_path");
				Bitmap bitmap = loadPendingBitmap();
				if (bitmap != null)
					avatar.setImageBitmap(bitmap);
				break;
			}
		}
		else if (resultCode == 512) {
			showError(0, R.string.xhalo_error_set_head_ico_failed, new ContactInfoCallback(this));
		}
	}

	private Bitmap loadPendingBitmap() {
		// decodeFile returns null for a missing or unreadable path; the default icon is decoded on
		// every call and passed along with it.
		Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.xhalo_default_contact_icon);
		Bitmap bitmap = BitmapFactory.decodeFile(pendingImagePath);
		return ImageSaver.withFallback(bitmap, defaultImage);
	}

}

/*
 * Resolves avatars and display names for chat messages, phone numbers and uids by trying local
 * caches first and falling back to asynchronous loaders. An avatar lookup walks a chain: an
 * explicit URL, then the contact-info record for the uid, then the address-book photo, then a
 * bundled default drawable. Each step either answers the AvatarCallback with onBitmap or onUrl, or
 * hands off to one of the package's callback classes, which re-enter the chain when data arrives.
 * A result may therefore arrive during the call or later, and on some paths twice. Name lookups
 * follow a similar phone-book, then contact-info route through NameResultCallback.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNames;
import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.contacts.cache.PhoneBookCache;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.CircledAvatarDrawable;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.velroto.VelrotoManager;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class NameAndAvatarUtils {
    /**
     * Log tag, also used by ShowUserNameCallback.
     */
    static String TAG = "NameAndAvatarUtils";
    public static int MODE_DEFAULT = 0;
    public static int MODE_ALT = 1;
	
	/**
	 * Lazily created singleton; LOCK is a zero-length array used only as the monitor guarding its
	 * creation.
	 */
	static private NameAndAvatarUtils sInstance;
	private static byte[] LOCK = new byte[0];
	private Context appContext;

	/**
	 * The check outside the lock skips locking once the instance exists; the re-check inside lets
	 * only the first thread to take the lock construct it.
	 */
	static public NameAndAvatarUtils getInstance() {
		if (sInstance == null) {
			synchronized (LOCK) {
				if (sInstance == null) {
					sInstance = new NameAndAvatarUtils();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Keeps the application context rather than the one given, so a short-lived context such as an
	 * Activity is not held, and initialises PhoneBookCache with it.
	 */
	public void init(Context appContext) {
		this.appContext = appContext.getApplicationContext();
		PhoneBookCache.getInstance().init(this.appContext);
	}

	/**
	 * Receives the outcome of an avatar lookup: either a ready bitmap, or a URL to load (null when
	 * there is none) together with a fallback name. Tag is the value carried along the chain.
	 */
	public interface AvatarCallback {
		void onBitmap(Bitmap bm, Object tag);
		void onUrl(String url, String defName, Object tag);
	}

	public void loadAvatar(Context context,
			ChatMessageInfo datatype, int type, NameAndAvatarUtils.AvatarCallback callback, Object tag) {
		loadAvatar(context, datatype, type, callback, tag, false);
	}

	/**
	 * Returns without calling the callback for a null message; otherwise exactly one of the
	 * branches below takes over.
	 */
	public void loadAvatar(Context context,
			ChatMessageInfo datatype, int type, NameAndAvatarUtils.AvatarCallback callback, Object tag, boolean isBigAvatar) {
        if (datatype == null) {
            return;
        }
        // Without a uid, fall back to the contact photo or the default avatar
        if (datatype.index == 0) {
        	// Example: index 0 with expireTime -1 gives the bundled unknown-contact bitmap, while
        	// index 0 with expireTime 42 looks up contact photo 42 in ContactPool.
        	if (datatype.expireTime == 0 || datatype.expireTime == -1) {
        		loadDefaultAvatar(context, datatype, type, callback, tag);
            } else {
				loadCachedAvatar(context, datatype, type, callback, tag);
            }
            return;
        }
        loadAvatarInternal(context, datatype, type, callback, tag, isBigAvatar);
    }

	/**
	 * Only index 0 combined with expireTime 0 or -1 gets the bundled AVATAR_UNKNOW drawable,
	 * converted to a bitmap for the given type. Every other message is answered with a null URL
	 * and the message path as the fallback name.
	 */
	void loadDefaultAvatar(Context context, ChatMessageInfo datatype, int type, AvatarCallback callback, Object tag) {
        if (datatype.index == 0 && (datatype.expireTime == 0 || datatype.expireTime == -1)) {
            int id = YYAvatar.getDefaultAvatarResId(YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW, type);
            Bitmap bitmap = CircledAvatarDrawable.drawableToBitmap(context.getResources().getDrawable(id));
            callback.onBitmap(bitmap, tag);
            return;
        } else {
            callback.onUrl(null, datatype.path, tag);
        }
    }

	/**
	 * A sex of 0 or -1 yields the bundled AVATAR_MALE drawable for the mode as a bitmap; any other
	 * value reports a null URL with url as the fallback name. In the calls shown, sex receives a
	 * uid and url receives a gender or name string.
	 */
	void loadGenderAvatar(Context context, int sex, String url, int mode, AvatarCallback callback, Object tag) {
		if (sex == 0 || sex == -1) {
			int id = YYAvatar.getDefaultAvatarResId(YYAvatar.DefaultContactAvatar.AVATAR_MALE, mode);
            Bitmap bitmap = CircledAvatarDrawable.drawableToBitmap(context.getResources().getDrawable(id));
			callback.onBitmap(bitmap, tag);
		} else {
			callback.onUrl(null, url, tag);
		}
	}

	/**
	 * Resolves the phone to an address-book contact, synchronously when PhoneBookCache already
	 * holds it, otherwise through getByPhoneAsync with ContactLookupCallback continuing the chain.
	 * Tag is not forwarded; later steps use the phone number as their tag.
	 */
	public void loadAvatarByPhone(Context context, String phone, int type, AvatarCallback callback,
			Object tag) {
        
        final Context cxt = context;
        final String phoneNum = phone;
        final int t = type;
        final Object tg = tag;
		final AvatarCallback cb = callback;

		PinyinContact contact = PhoneBookCache.getInstance().getByPhone(phoneNum);
		if (contact == null) {
			PhoneBookCache.getInstance().getByPhoneAsync(phoneNum, new ContactLookupCallback(this, cxt, phoneNum, t, cb));
		} else {
			loadAvatarByContactId(context, contact.rawId, phone, type, callback);
		}
	}

	/**
	 * Maps the phone to a uid through ContactPool, then needs that uid's contact record. A cached
	 * record goes straight to loadAvatarWithUrl. Otherwise a request is issued, and
	 * ContactInfoRetryCallback resumes with the record's URL and gender, or with nulls.
	 */
	void loadAvatarByContactId(Context cxt, long contactId, String url2, int t, AvatarCallback cb) {
		final String phoneNum = url2;
        final Context context = cxt;
        final int type = t;
        final long cid = contactId;
		final AvatarCallback callback = cb;

		int uid = ContactPool.getInstance().getUidOfPhone(phoneNum);

		ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getInfoByUid(uid);
		if (infoStruct == null) {
			ContactInfoManager.getInstance().requestContactInfo(uid, new ContactInfoRetryCallback(this, context, cid, uid, phoneNum, type, callback), phoneNum);
		} else {
			loadAvatarWithUrl(context, cid, uid, phoneNum, infoStruct.headIconUrl, infoStruct.gender, type, callback, phoneNum);
		}
	}

	/**
	 * Picks the source in a fixed order. Without a usable uid (0 or -1), it uses the address-book
	 * photo for contactId, or the gender fallback when contactId is also 0 or -1. With a uid, it
	 * uses url when non-empty, otherwise the uid's contact-info record. Example: uid 1234,
	 * contactId 0 and an empty url go to loadAvatarFromContactInfo; if that record has no head
	 * icon, the lookup ends in loadGenderAvatar.
	 */
	public void loadAvatarWithUrl(Context context, long contactId, int uid, String phone, String url, String gender, int type, AvatarCallback callback, Object tag) {
		if (uid == 0 || uid == -1) {
			if (contactId == 0 || contactId == -1) {
				loadGenderAvatar(context, uid, gender, type, callback, tag);
			} else {
				loadAvatarFromContactId(context, contactId, gender, callback, tag);
			}
		} else {
			if (!TextUtils.isEmpty(url) ) {
                loadAvatarFromUrl(url, gender, callback, tag);
            } else {
                loadAvatarFromContactInfo(context, uid, contactId, phone, gender, type, callback, tag);
            }
		}
	}

	/**
	 * Tries the in-memory photo cache first, then ContactPool.getAvatar, which is also given a
	 * DrawableLoadCallback for delivery through onPhotoLoaded.
	 */
	static void loadAvatarFromContactId(Context context, long contactId, String url, AvatarCallback callback, Object tag) {
		BitmapDrawable avatar = ContactPool.getInstance().getAvatarCached(contactId);
		if (avatar == null) {
			avatar = ContactPool.getInstance().getAvatar(contactId, new DrawableLoadCallback(callback, tag, url));
		}
		
		// A null here is answered at once with onUrl(null, url). If getAvatar's loader later
		// invokes DrawableLoadCallback, the callback receives a second result.
		if (avatar != null) {
			callback.onBitmap(avatar.getBitmap(), tag);
		} else {
			callback.onUrl(null, url, tag);
		}
	}

	/**
	 * Uses the same two-step photo lookup, keyed by the message's expireTime, with
	 * DrawableRetryCallback as the later path. When nothing is available now, the message falls to
	 * loadDefaultAvatar.
	 */
	private void loadAvatarFromDrawableCache(Context context, ChatMessageInfo datatype, String url,
			int type, AvatarCallback callback, Object tag) {
		BitmapDrawable bitmapDrawable = ContactPool.getInstance().getAvatarCached(datatype.expireTime);
		if (bitmapDrawable == null) {
			bitmapDrawable = ContactPool.getInstance().getAvatar(datatype.expireTime, new DrawableRetryCallback(this, callback, tag, context, datatype, type));
		}
		
		if (bitmapDrawable != null) {
			callback.onBitmap(bitmapDrawable.getBitmap(), tag);
		} else {
			loadDefaultAvatar(context, datatype, type, callback, tag);
		}
	}

	/**
	 * Order of use: the cached record's head icon; else, for a record without a head icon, the
	 * photo for contactId or the gender fallback. When no record is cached, a request is made
	 * through getContactInfo. Here url carries the gender or name used as the fallback name.
	 */
	private void loadAvatarFromContactInfo(Context context, int uid, long contactId, String phone, String url, int type, AvatarCallback callback, Object tag) {
		ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getInfoByUid(uid);
		
		if (infoStruct == null) {
			// Tag must be a String or null at this point, or the cast throws ClassCastException.
			// If getContactInfo returns null, the gender fallback is answered now, and
			// ContactAvatarCallback may answer again once the record loads.
			infoStruct = ContactInfoManager.getInstance().getContactInfo(uid, new ContactAvatarCallback(this, callback, contactId, context, url, uid, type), (String)tag);
			if (infoStruct == null) {
				loadGenderAvatar(context, uid, url, type, callback, tag);
			}
		} else if (infoStruct != null && !TextUtils.isEmpty(infoStruct.headIconUrl)) {
			loadAvatarFromUrl(infoStruct.headIconUrl, infoStruct.gender, callback, tag);
		} else {
			if (contactId == 0 || contactId == -1) {
				loadGenderAvatar(context, uid, url, type, callback, tag);
			} else {
				loadAvatarFromContactId(context, contactId, url, callback, tag);
			}
		}
	}
	
	/**
	 * Message counterpart of loadAvatarFromContactInfo: the uid is datatype.index. A record
	 * without a head icon falls back on expireTime, to the default avatar or the cached photo.
	 */
	private void loadAvatarFromContactInfoId(Context context,
			ChatMessageInfo datatype, String url, int type, AvatarCallback callback, Object tag) {
		ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getInfoByUid(datatype.index);
		
		if (infoStruct == null) {
			// Same rule as above: tag must be a String or null, and a null return answers with the
			// default avatar now while ContactAvatarRetryCallback may answer later.
			infoStruct = ContactInfoManager.getInstance().getContactInfo(datatype.index, new ContactAvatarRetryCallback(this, callback, datatype, context, type), (String)tag);
			if (infoStruct == null) {
				loadDefaultAvatar(context, datatype, type, callback, tag);
			}
		} else if (infoStruct != null && !TextUtils.isEmpty(infoStruct.headIconUrl)) {
			loadAvatarFromUrl(infoStruct.headIconUrl, infoStruct.gender, callback, tag);
		} else {
			if (datatype.expireTime == 0 || datatype.expireTime == -1) {
				loadDefaultAvatar(context, datatype, type, callback, tag);
	        } else {
				loadCachedAvatar(context, datatype, type, callback, tag);
	        }
		}
	}
	
	/**
	 * Reports only a large head-icon URL, with url as the fallback name. A cached record lacking
	 * one produces no call at all, and an uncached record is requested so that BigAvatarCallback
	 * reports only if the loaded record has one.
	 */
	private void loadBigAvatar(ChatMessageInfo datatype, String url,
			AvatarCallback callback, Object tag) {
		ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getInfoByUid(datatype.index);
		
		if (infoStruct == null) {
			ContactInfoManager.getInstance().requestContactInfo(datatype.index, new BigAvatarCallback(this, callback, url), (String)tag);
		} else if (infoStruct != null && !TextUtils.isEmpty(infoStruct.headIconUrlBig)) {
			callback.onUrl(infoStruct.headIconUrlBig, url, tag);
		}
	}
	
	/**
	 * Prefers the large head icon, then the normal head icon through loadAvatarFromUrl, then the
	 * expireTime fallbacks. An uncached record is requested with AvatarLoadCallback, and a null
	 * return answers with the default avatar right away.
	 */
	private void loadBigAvatarOrUrl(Context context, ChatMessageInfo datatype,
			String url, int type, AvatarCallback callback, Object tag) {
		ContactInfoStruct infoStruct = ContactInfoManager.getInstance().getInfoByUid(datatype.index);
		if (infoStruct == null) {
			infoStruct = ContactInfoManager.getInstance().getContactInfo(datatype.index, new AvatarLoadCallback(this, callback, url, datatype, context, type), (String)tag);
			if (infoStruct == null) {
				loadDefaultAvatar(context, datatype, type, callback, tag);
			}
		} else if (infoStruct != null && !TextUtils.isEmpty(infoStruct.headIconUrlBig)) {
			callback.onUrl(infoStruct.headIconUrlBig, url, tag);
		} else if (infoStruct != null && !TextUtils.isEmpty(infoStruct.headIconUrl)) {
			loadAvatarFromUrl(infoStruct.headIconUrl, infoStruct.gender, callback, tag);
		} else {
			if (datatype.expireTime == 0 || datatype.expireTime == -1) {
				loadDefaultAvatar(context, datatype, type, callback, tag);
	        } else {
				loadCachedAvatar(context, datatype, type, callback, tag);
	        }
		}
	}

	/**
	 * Checks the avatar image cache by URL first, then the contact photo cache by contactId, and
	 * returns null when neither has an entry.
	 */
	public Bitmap getCachedBitmap(long contactId, String url) {
		Bitmap bm = ImageCacheManager.getInstance().getAvatarCache().getBitmap(url);
		if (bm == null) {
			BitmapDrawable d = ContactPool.getInstance().getAvatarCached(contactId);
			if (d != null) {
				bm = d.getBitmap();
			}
		}
		return bm;
	}

	/**
	 * A null message is ignored without any callback; otherwise the message path becomes the url
	 * argument.
	 */
	final void loadCachedAvatar(Context context, ChatMessageInfo datatype, int type, AvatarCallback callback, Object tag) {
		if (datatype != null) {
			loadAvatarFromDrawableCache(context, datatype, datatype.path, type, callback, tag);
        }
	}

	/**
	 * A URL already in the avatar cache is returned as a bitmap right away; otherwise loading is
	 * left to the receiver through onUrl. An empty URL gives onUrl(null, defName).
	 */
	static void loadAvatarFromUrl(String url, String defName, AvatarCallback callback, Object tag) {
		if (!TextUtils.isEmpty(url)) {
			Bitmap bm = ImageCacheManager.getInstance().getAvatarCache().getBitmap(url);
			if (bm != null) {
				callback.onBitmap(bm, tag);
			} else {
				callback.onUrl(url, defName, tag);
			}
		} else {
			callback.onUrl(null, defName, tag);
		}
	}

    /**
     * A non-empty extra field is used as the avatar URL, with path as the fallback name. Without
     * extra, normal mode goes through the uid's contact record and big mode goes through
     * loadBigAvatarOrUrl.
     */
    private void  loadAvatarInternal(Context context, ChatMessageInfo datatype,
			int type, AvatarCallback callback, Object tag, boolean isBigAvatar) {
        if(datatype == null){
            return;
        }
        int paramType = type;
        if (!isBigAvatar) {
        	if(!TextUtils.isEmpty(datatype.extra)){
        		loadAvatarFromUrl(datatype.extra, datatype.path, callback, tag);
        	} else {
        		loadAvatarFromContactInfoId(context, datatype, datatype.path, paramType, callback, tag);
        	}
        } else {
        	// In big mode the normal URL is delivered first. loadBigAvatar may then send a second
        	// onUrl with the large image.
        	if (!TextUtils.isEmpty(datatype.extra)) {
        		loadAvatarFromUrl(datatype.extra, datatype.path, callback, tag);
        		loadBigAvatar(datatype, datatype.path, callback, tag);
    		} else {
    			loadBigAvatarOrUrl(context, datatype, datatype.path, paramType, callback, tag);
    		}
    	}
    }

    /**
     * Uses the first non-empty value among text, subject and url. If all three are empty and a
     * context is given, a message with a non-zero index shows the no_name string. Otherwise it
     * shows the cached caller-identification name for nickname, or the nickname itself.
     */
    public static String getDisplayName(Context context, ChatMessageInfo messageInfo) {
        if(messageInfo == null) {
            return "";
        }
        String title = "";
        if (!TextUtils.isEmpty(messageInfo.text)) {
            title = messageInfo.text;
        } else if(!TextUtils.isEmpty(messageInfo.subject)) {
            title = messageInfo.subject;
        } else if(!TextUtils.isEmpty(messageInfo.url)) {
            title = messageInfo.url;
        }
        if(TextUtils.isEmpty(title) && context != null) {
            RecognitionTelephone telephone = VelrotoManager.getInstance().getCachedTelephone(messageInfo.nickname);
            // A non-zero index takes precedence over any phone-derived name, so such messages get
            // the generic no_name text.
            if(messageInfo.index != 0) {
                title = context.getString(R.string.no_name);
            } else if(telephone != null && telephone.getName() != null && telephone.getName().length() > 0) {
                title = telephone.getName();
            } else {
				 Pair<String, String> ret = PhoneNumUtil.splitNumber(context, messageInfo.nickname);
                // Example: with a device country code of 44 this is "+44". If splitNumber returns
                // "+44" as its first part, only the second part is shown; any other prefix, or a
                // null pair, keeps the full nickname.
                String countryCode = "+" + PhoneNumUtil.getCountryCode(context);
                // Numbers from the local country are shown without their country code
                if (!TextUtils.isEmpty(countryCode) && ret != null && countryCode.equalsIgnoreCase(ret.first)) {
                    title = ret.second;
                } else {
                	title = messageInfo.nickname;
                }
            }
        }
		return title;
    }

	public static String getContactName(Context context, String phone, String contactName, String name) {
		return ContactNames.getNameOrDefault(context, phone, contactName, name);
	}

	public static String getFormattedName(Context context, String phone, String contactName, String name, String defaultName) {
		return ContactNames.getDisplayName(context, phone, contactName, name, defaultName);
	}

	public static Pair<String, String> getNameParts(Context context, String phone, String contactName, String name, String defaultName) {
		return ContactNames.getDisplayNameAndNick(context, phone, contactName, name, defaultName);
	}

    /**
     * Produces a parenthesised phone label only when nickname is non-empty, endTime is 0 and
     * errorCode is above 1. The label comes from PhoneLabelUtil for the message's version value,
     * and an empty label gives an empty suffix. MessageInfo must not be null.
     */
    public static String getTagSuffix(Context context, ChatMessageInfo messageInfo) {
		String suffix = "";
        if (!TextUtils.isEmpty(messageInfo.nickname) && messageInfo.endTime == 0) {
			if (messageInfo.errorCode > 1) {
	            String tag = com.yy.iheima.util.PhoneLabelUtil.getLabel(context, messageInfo.version);
	            if (!TextUtils.isEmpty(tag)) {
	                suffix = "(" + tag + ")";
	            }
	        }    
		}
		return suffix;
    }

    public interface NameResultCallback {
        void onName(String name);
    }

    /**
     * Always returns null; the name arrives only through the callback. That happens during this
     * call when the phone book already holds the contact, otherwise after NameLookupCallback,
     * which falls back to loadNameFromContacts.
     */
    public String getNameByPhone(String phone, NameResultCallback callback) {
        PinyinContact contact = PhoneBookCache.getInstance().getByPhone(phone);
        if (contact == null) {
            PhoneBookCache.getInstance().queryByPhone(phone, new NameLookupCallback(this, callback, phone), null);
        } else {
            callback.onName(contact.name);
        }
        
        return null;
    }

    /**
     * Applies the remark-over-name rule to the contact record of the uid that ContactPool maps the
     * phone to. An uncached record is requested, and ContactInfoNameCallback finishes the lookup.
     */
    void loadNameFromContacts(String phone, NameResultCallback callback) {
        int uid = ContactPool.getInstance().getUidOfPhone(phone);
        ContactInfoStruct s = ContactInfoManager.getInstance().getInfoByUid(uid);
        if (s == null) {
            ContactInfoManager.getInstance().requestContactInfo(uid, new ContactInfoNameCallback(this, callback), null);
        } else if(!TextUtils.isEmpty(s.remark)){
        	callback.onName(s.remark);
        } else {
            callback.onName(s.name);
        }
    }

    /**
     * Doing the ContactPool phone-to-id lookup in doInBackground keeps it off the caller's path;
     * onPostExecute hands the id and phone to the callback. The arguments given to execute are not
     * read; the phone comes from the constructor.
     */
    private class ContactIdTask extends AsyncTask<String, Integer, Long> {
        private String phone;
        private ContactIdCallback callback;

        public ContactIdTask(String phone, ContactIdCallback callback) {
            this.phone = phone;
            this.callback = callback;
        }

        @Override
        protected Long doInBackground(String... p) {
            return ContactPool.getInstance().getContactIdByPhone(phone);
        }

        @Override
        protected void onPostExecute(Long result) {
            callback.onContactId(result, phone);
        }

        @Override
        protected String getTaskName() {
            return "NameAndAvatarUtils#GetContactIdTask";
        }
    }

    public interface ContactIdCallback {
        void onContactId(long contactId, String phone);
    }

    /**
     * The id reaches the callback when the task completes, not as a result of this call.
     */
    public void fetchContactId(String ph, ContactIdCallback callback) {
        new ContactIdTask(ph, callback).execute(new String[]{});
    }

    public static interface DisplayNameCallback {
        void onDisplayName(String name);
    }

	/**
	 * Fills in a missing contact id, first from the uid mapping and then from the phone number,
	 * where any id of 0 or less counts as missing. Both lookups run during this call. It then runs
	 * loadAvatarWithUrl with a view-bound callback and a null tag.
	 */
	public void loadAvatarInto(Context context, int uid, long contactId,
			String phone, String url, String gender,
			final YYAvatar avatar, AtomicBoolean cancel, int type) {
		
		if (contactId <= 0) {
			contactId = ContactPool.getInstance().getCachedContactIdByUid(uid);
		}

		if (contactId <= 0) {
			contactId = ContactPool.getInstance().getContactIdByPhone(phone);
		}
		
		AvatarViewCallback callback = new AvatarViewCallback(this, cancel, avatar);

		loadAvatarWithUrl(context, contactId, uid, phone, url, gender, type, callback, null);
	}

	/**
	 * Passing contactId -1 forces the id to be looked up from the uid. This form supplies no
	 * phone, URL, gender or cancel flag, and uses type 0.
	 */
	public void loadAvatar(Context context, int uid,
			final YYAvatar avatar) {
		loadAvatarInto(context, uid, -1, null, null, null, avatar, null, 0);
	}

	/**
	 * Resolves a name in three tiers: the friend entry for the uid; then the contact record for
	 * contactId, found from the phone when contactId is 0 or less; then a fetch through
	 * UserInfoPuller answered by ShowUserNameCallback. The cancel flag is consulted only in that
	 * last tier.
	 */
	public void showUserName(final Context context, final int uid, long contactId,
			final String phone, final DisplayNameCallback callback, final AtomicBoolean cancel) {
		SimpleContactStruct contact = ContactPool.getInstance().getFriendByUid(uid);
		if (contact != null) {
			String value = ContactNames.getDisplayNameChecked(context, contact.remark, contact.displayname, contact.contactName, null, true);
			if (callback != null) {
				callback.onDisplayName(value);
			}
		} else {
			ContactInfoStruct contactInfo = null;
			if (contactId <= 0) {
				contactId = ContactPool.getInstance().getContactIdByPhone(phone);
				contactInfo = ContactPool.getInstance().getContactInfo(contactId);
			} else {
				contactInfo = ContactPool.getInstance().getContactInfo(contactId);
			}

			if (contactInfo != null) {
				String value = ContactNames.getDisplayNameChecked(context, contactInfo.remark, contactInfo.name, contactInfo.contactName, null, true);
				if (callback != null) {
					callback.onDisplayName(value);
				}
			} else {
				// If YYServiceUnboundException is thrown, the stack trace is printed and the
				// callback is never called.
				try {
					UserInfoPuller.getInstance(context).fetchUsers(new int[]{uid}, new ShowUserNameCallback(this, cancel, uid, context, callback));
				} catch (YYServiceUnboundException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

}

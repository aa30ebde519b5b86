/*
 * Edits a profile held in a ContactInfoModel: an album grid led by the avatar, plus rows for name,
 * status, address, hometown, birthday, gender and interests. The model has to be attached through
 * attachModel before the rows or photos can fill, and its change callbacks schedule a delayed
 * refresh of the rows. Photos move through one chain of request codes: an option dialog picks
 * camera or gallery, the image lands in tempPhotoFile, ClipImageActivity crops it, and the cropped
 * path is uploaded under a 10-second timeout. Text rows open editor activities, and their results
 * are written back into both the row and the model.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.settings.common.LocationPickerDialog;
import sg.bigo.xhalo.iheima.settings.contact.ModifyInterestActivity;
import sg.bigo.xhalo.iheima.settings.contact.NameSettingActivity;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.wheelview.BaseBottomDialog;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.StringUtils;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * 个人信息编辑界面
 *
 */
public class ContactEditFragment extends BaseFragment implements View.OnClickListener,
        ContactInfoModel.ContactChangeListener {
    public static final String TAG = ContactEditFragment.class.getSimpleName();
    // 个人状态修改入口
    private SimpleItemView personalStatusItem;
    // 性别入口
    SimpleItemView genderItem;
    // 地址入口
	private SimpleItemView addressItem;
	// 家乡入口
	private SimpleItemView hometownItem;
	// 生日入口
	private SimpleItemView birthdayItem;
	// 名字
	private SimpleItemView nameItem;
	// 爱好
	private SimpleItemView interestItem;
	// 相册
	DragPhotoGridView photoGrid;
	
	// 缓存照片临时文件
	File tempPhotoFile;
	// 数据对象
	ContactInfoModel contactModel;
	ContactInfoStruct contactInfo;
	// 我的用户id
	int myUid;
	// 用户点击位置
	int clickPos;
	// 相册里每张照片对应的id
	ArrayList<Integer> createTimes = new ArrayList<Integer>();

	/** 对话框 */
	BaseBottomDialog hometownDialog;
	/**
	 * Built on the first address tap and reused after that, so its listener keeps the profile copy
	 * taken when the dialog was first built.
	 */
	LocationPickerDialog siteDialog;
	/**
	 * Replaced on every birthday tap, and the previous instance is dismissed first.
	 */
	private DatePickerDialogFragment birthdayDialog;
	/** 上传重试次数 */
	// 对于头像上传，只允许上传2次。
	private int uploadRetryCount = 2;

	// 更新UI
	private Runnable updateRunnable = new UpdateUiRunnable(this);

	/**
	 * These static bridges let the helper listener and callback classes reach members of this
	 * fragment; each one passes its arguments through unchanged.
	 */
	static void access$5100(ContactEditFragment fragment, int position) {
		fragment.showAvatarOptions(position);
	}

	static void access$5200(ContactEditFragment fragment, String path) {
		fragment.uploadAvatar(path);
	}

	static void access$5400(ContactEditFragment fragment, ContactInfoStruct info) {
		fragment.updateBasicInfo(info);
	}

	static void access$5800(ContactEditFragment fragment, int errType, String smallPath) {
		fragment.handleUploadFailure(errType, smallPath);
	}

	/**
	 * The action must be 1000, 1001 or 1002, as mapped in launchCamera; any other value starts
	 * nothing.
	 */
	static void access$5900(ContactEditFragment fragment, Activity activity, File tempFile, int action) {
		fragment.launchCamera(activity, tempFile, action);
	}

	static void access$6000(ContactEditFragment fragment, String smallUrl) {
		fragment.updateHeadIcon(smallUrl);
	}

	static void access$6200(ContactEditFragment fragment, List items) {
		fragment.fetchPhotos(items);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LevelLogUtil.debug(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.xhalo_fragment_contact_edit,
				container, false);
		
		personalStatusItem = (SimpleItemView) rootView
				.findViewById(R.id.item_personal_status);
		personalStatusItem.setOnClickListener(this);
		
		addressItem = (SimpleItemView) rootView
				.findViewById(R.id.item_address);
		addressItem.setOnClickListener(this);
		
		hometownItem = (SimpleItemView) rootView
                .findViewById(R.id.item_hometown);
		hometownItem.setOnClickListener(this);
		
		birthdayItem = (SimpleItemView) rootView
				.findViewById(R.id.item_birthday);
		birthdayItem.setOnClickListener(this);
		
		// Gender gets no click listener here; updateContent attaches one only while the gender is
		// still empty.
		genderItem = (SimpleItemView) rootView
		        .findViewById(R.id.item_gender);
		
		nameItem = (SimpleItemView) rootView
		        .findViewById(R.id.item_name);
		nameItem.setOnClickListener(this);
		
		interestItem = (SimpleItemView) rootView
		        .findViewById(R.id.item_interest);
		interestItem.setOnClickListener(this);
		
		photoGrid = (DragPhotoGridView) rootView
		        .findViewById(R.id.gv_photos);
		// Every camera capture and gallery copy goes through this one file, and its path is what
		// ClipImageActivity receives. It sits on external storage when that is mounted, otherwise
		// in the app's private files directory.
		if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
		return rootView;
	}

	@Override
	public void onResume() {
		LevelLogUtil.debug(TAG, "onResume()");
		super.onResume();
		// Photos reload and rows refresh on every resume, so edits made in child activities show
		// once the user returns.
		loadPhotos();
		updateUi();
	}
	
	@Override
	public void onPause() {
	    LevelLogUtil.debug(TAG, "onPause()");
	    super.onPause();
	}

	@Override
	public void onDestroy() {
	    LevelLogUtil.debug(TAG, "onDestroy()");
		super.onDestroy();
		// Pairs with attachModel; if the listener stayed registered, the model would keep calling
		// back into a destroyed fragment.
		if (contactModel != null) {
			contactModel.removeListener(this);
		}
	}
	
	public void attachModel(ContactInfoModel model) {
		// Only the first model is kept. Later calls, including with a different model, are ignored
		// and register no second listener.
		if (contactModel == null) {
			contactModel = model;
			contactModel.addListener(this);
		}
	}
	
	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		try {
			// If the service is unbound, myUid keeps its earlier value: 0, or whatever
			// onViewStateRestored put there.
			myUid = ConfigServiceProxy.getUid();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Runs AvatarLoadTask on the shared background handler rather than on the UI thread.
		ThreadHandlers.getBackgroundHandler().post(new AvatarLoadTask(this));
	}
	
	@SuppressWarnings("resource")
    @Override
	protected void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		LevelLogUtil.debug(TAG, "handleActivityResult requestCode= " + requestCode
				+ " resultCode= " + resultCode);
		super.handleActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (resultCode == Activity.RESULT_OK) {
				// Request codes form chains. Avatar: camera 3344 or gallery 3345, then crop
				// returns 1000. New album photo: 1003 or 1005, then crop returns 1001. Replaced
				// photo: 1004 or 1006, then crop returns 1002. Codes 1 to 3 come from the text
				// editors and are handled in onActivityResult.
				switch (requestCode) {
				case 1001:
					LevelLogUtil.debug(TAG, "handleActivityResult ACTION_FOR_ADD_PHOTO");
					if (data != null) {
						String addPath = data.getStringExtra("image_path");
						if (addPath != null) {
							LevelLogUtil.debug(TAG, "handleActivityResult addPath" + addPath);
							// 1001 carries the cropped image for a new album slot.
							uploadPhoto(addPath,1001);
						}
					} else {
						Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 1002:
					LevelLogUtil.debug(TAG, "handleActivityResult ACTION_FOR_UPDATE_PHOTO");
					if (data != null) {
						String updatePath = data.getStringExtra("image_path");
						if (updatePath != null) {
							LevelLogUtil.debug(TAG, "handleActivityResult updatePath" + updatePath);
							// 1002 carries the cropped image that replaces the photo at clickPos.
							uploadPhoto(updatePath,1002);
						}
					} else {
						Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 1000:
					LevelLogUtil.debug(TAG, "handleActivityResult ACTION_FOR_CHANGE_AVATAR");
					if (data != null) {
						String path = data.getStringExtra("image_path");
						if (path != null) {
							// A cropped avatar goes to uploadAvatar, which starts its own retry
							// countdown.
							uploadAvatar(path);
						}
					} else {
						Toast.makeText(getActivity(), R.string.xhalo_uploading_avatar_failure, Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case 3344:
	            case 1003:
	            case 1004:
					LevelLogUtil.debug(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
					// The camera was told to write straight into tempPhotoFile, so the result
					// intent is not read; the file is cropped as it is.
					cropImage(tempPhotoFile, requestCode);
					break;
				case 3345:
	            case 1005:
	            case 1006:
					if (data != null) {
					    InputStream in = null;
					    FileOutputStream out = null;
					    try {
    						in = getActivity().getContentResolver().openInputStream(data.getData());
    						out = new FileOutputStream(tempPhotoFile);
    
							byte[] buffer = new byte[1024];
							int readCount;
							while ((readCount = in.read(buffer)) != -1) {
								out.write(buffer, 0, readCount);
							}
						} catch (Exception e) {
				            // The finally block still closes both streams before this break leaves
				            // the switch.
				            LevelLogUtil.error(TAG, "failed to copy image");
				            // 复制失败时不进入裁剪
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
						// cropImage maps 3345 to 1000, 1005 to 1001 and 1006 to 1002.
						cropImage(tempPhotoFile, requestCode);
                    }
					break;
				}
			}
		}
	}

	@Override
	public void onContactChanged(boolean success) {
	    LevelLogUtil.debug(TAG, "onContactLoaded() : success = " + success);
		if (isFragmentDestroyed()) {
			return;
		}
		if (success) {
			// This debounces refreshes: removing any pending run before posting again makes a
			// burst of changes cause one update. For example, three changes 20 ms apart give a
			// single refresh 60 ms after the last one.
			uiHandler.removeCallbacks(updateRunnable);
			uiHandler.postDelayed(updateRunnable, 60);
		}
	}
	
	protected void updateUi() {
		if (isFragmentDestroyed()) {
			return;
		}
		LevelLogUtil.debug(TAG, "updateUi()");
        updateContent();
	}

	private void updateContent() {
		LevelLogUtil.debug(TAG, "updateContent()");
		// Without a model or an activity there is nothing to show, and the item views may not be
		// in use.
		if (contactModel == null || getActivity() == null) {
			return;
		}
		
		personalStatusItem.getRightTextView().setText(contactModel.getPersonalStatus());
		String site = contactModel.getSite();
		
		LevelLogUtil.debug(TAG, "address:" + contactModel.getSite() 
		    + ", cur:" + addressItem.getRightTextView().getText());
		
		// A null site and an empty site both clear the row instead of leaving old text behind.
		if (site == null || site.length() == 0) {
		    addressItem.getRightTextView().setText("");
		} else {
		    addressItem.getRightTextView().setText(site);
		}
		
		if (contactModel.isHometownEmpty()) {
		    hometownItem.getRightTextView().setText("");
		} else {
		    hometownItem.getRightTextView().setText(contactModel.getBusinessCard().hometown);
		}
		
		// When there is no follow info, the birthday and gender rows keep whatever they showed
		// before.
		ContactInfoStruct info = contactModel.getFollowInfo();
		if (info != null) {
	        // 显示生日
            birthdayItem.getRightTextView().setText(info.birthday);
            
            // 显示性别
            if (StringUtils.isEmpty(info.gender)) {
                // Gender can be set only while it is empty. Once it holds a value, the row is
                // locked and its listener removed, so the gender picker cannot be opened again.
                genderItem.setItemEditable(true);
                genderItem.setOnClickListener(this);
            } else {
                genderItem.setItemEditable(false);
                genderItem.setOnClickListener(null);
                
                // "1" shows female and "0" shows male. Any other non-empty value leaves the row
                // text unchanged.
                if ("1".equals(info.gender)) {
                    genderItem.getRightTextView().setText(R.string.xhalo_female);
                } else if ("0".equals(info.gender)) {
                    genderItem.getRightTextView().setText(R.string.xhalo_male);
                }
            }
		}
		
		// 爱好
		String interest = contactModel.getInterest();
		if (StringUtils.isEmpty(interest)) {
		    interestItem.getRightTextView().setText("");
		} else {
		    interestItem.getRightTextView().setText(interest);
		}
		
		nameItem.getRightTextView().setText(contactModel.getName());
	}
	
	PhotoItem createAvatarItem(String small, String big, String gender) {
        if (TextUtils.isEmpty(small)) {
            if ("1".equals(gender)) {
            	small = big = "fake://avatar_female";
            } else if ("0".equals(gender)) {
            	small = big = "fake://avatar_male";
            } else {
            	small = big = "fake://avatar_unknown";
            }
        } else if (TextUtils.isEmpty(big)) {
        	// For example, small "s.jpg" with an empty big URL gives "s.jpg" for both.
        	big = small;
        }
        return new PhotoItem(small, big, true);
	}

    private void loadPhotos() {
        if (isFragmentDestroyed()) {
            return;
        }
        if (contactModel == null || photoGrid == null) {
        	return;
        }
        
        List<PhotoItem> items = new ArrayList<PhotoItem>();
        
        // 优先加载头像图片
        SimpleChatRoomMemberInfoStruct info = ChatRoomMemberInfoCache.getInstance()
        		.getMemberInfo(contactModel.getTargetUid());
		// On a cache miss, LoadContactRunnable gets the same still-empty list on the background
		// handler. A cache hit adds the avatar first, so it takes slot 0 before the album is
		// fetched.
		if (info == null) {
		    ThreadHandlers.getBackgroundHandler().post(
		    		new LoadContactRunnable(this, items));
		} else {
	        items.add(createAvatarItem(info.headiconUrl, info.headIconUrlBig, info.gender));
	        // 开始异步加载其它相册
	        fetchPhotos(items);
		}
		// The grid is configured at once, before either async path has filled the list.
		setupPhotoGrid();
    }

	/**
	 * 把其他照片加入到items里面去 刷新photogrid
	 * 
	 * @param items
	 */
	void fetchPhotos(final List<PhotoItem> items) {
		try {
			// The album result arrives in AlbumPhotosCallback with the list that already holds the
			// avatar item.
			GroupOutlet.fetchAlbum(contactModel.getTargetUid(), new AlbumPhotosCallback(this, items));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
	
    private void setupPhotoGrid() {
        // Turns on the add button and edit mode. Each listener below is a fresh instance bound to
        // this fragment.
        photoGrid.setAddEnable(true);
        photoGrid.setIsEdit(true);
        // 设置监听器 add_btn点击监听事件
        photoGrid.setOnAddClickListener(new ToggleClickListener(this));
        // 单张照片的点击监听事件
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this)); 
        // 设置拖动监听事件
        photoGrid.setOnSequenceChangeListener(new PhotoOrderChangeListener(this));
    }


	/**
	 * 点击相册后弹出的对话框
	 */
	void showAvatarOptions(final int position) {
		if(getActivity() == null){
			return;
		}
		OptionDialog optionsDialog = new OptionDialog(getActivity());
		// Slot 0 is always the avatar, so it offers view and replace-avatar; album slots offer
		// replace and delete.
		if (position == 0) {
			optionsDialog.addOption("查看").addOption("替换头像").setCancelButton(R.string.xhalo_cancel);
		} else {
			optionsDialog.addOption("替换照片").addOption("删除").setCancelButton(R.string.xhalo_cancel);
		}

		optionsDialog.setOnOptionClickListener(new AvatarOptionListener(this,position));
		optionsDialog.show();
	}
	
	/**
	 * 删除照片
	 * @param position
	 */
    final void deletePhoto(final int position) {
		try {
			// Grid positions are offset by one from createTimes because slot 0 is the avatar. For
			// example, position 1 deletes the photo whose id is createTimes.get(0).
			if (position <= createTimes.size()) {
				GroupOutlet.deletePhoto(createTimes.get(position - 1), new DeletePhotoCallback(
						this, position));
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
    }

    /** 预览单张照片 */
    final void previewPhoto(int pos) {
        ArrayList<PictureViewerActivityV2.GeneralItem> items = new ArrayList<PictureViewerActivityV2.GeneralItem>();
        // A deleted slot shows a toast instead of the viewer. Otherwise every non-deleted item
        // with a small URL is collected for the viewer, in grid order.
        if (!photoGrid.getPhotos().get(pos).isDeleted()) {
        	for (DragPhotoGridView.PhotoGridItem a : photoGrid.getPhotos()) {
        	    PictureViewerActivityV2.GeneralItem item = new PictureViewerActivityV2.GeneralItem();
        		if (a != null && !TextUtils.isEmpty(a.getSmallUrl())) {
        		    PhotoItem p = (PhotoItem)a;
        		    if (!p.isDeleted()) {
            			item.setThumbUrl(p.smallUrl);
            			item.setUrl(p.bigUrl);
            			items.add(item);
        		    }
	        	} else {
	        		// An empty or missing entry stops the preview entirely, and no viewer is
	        		// opened.
	        		return;
	        	}
        	}
        	
        	// 预览单张照片
            if (items.size() > 0) {
                Intent intent = new Intent(getActivity(), PictureViewerActivityV2.class);
                intent.putExtra("key_is_start_feedlist", true);
                // The tapped grid position is passed on as the viewer's starting index.
                intent.putExtra("key_general_default_index", pos);
                intent.putParcelableArrayListExtra("key_general_items", items);
                getActivity().startActivity(intent);
            }
        } else {
            Toast.makeText(getActivity(), R.string.xhalo_album_deleted_message, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 点击"添加按钮"后弹出对话框
     */
    final void showAddPhotoOptions(final int position) {
    	if(getActivity() == null){
    		return;
    	}
		OptionDialog optionsDialog = new OptionDialog(getActivity());
		// Option order matters to PhotoSourceChooser: gallery comes first, camera second, and the
		// target position is carried along.
		optionsDialog.addOption("从手机相册选取").addOption("拍照上传").setCancelButton(R.string.xhalo_cancel);
		optionsDialog.setOnOptionClickListener(new PhotoSourceChooser(this, position));
		optionsDialog.show();
	}
    
    /**
     * 拍照上传
     *
     */
    void launchCamera(final Activity activity, File tempFile1, int action) {
        try {
            // When external storage is mounted, the output goes to tempPhotoFile directly;
            // otherwise it goes to the internal content provider's URI.
            Intent cameraintent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraintent1.putExtra(MediaStore.EXTRA_OUTPUT,
                    "mounted".equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile1)
                            : InternalStorageContentProvider.CONTENT_URI);
            cameraintent1.putExtra("return-data", true);
            // 1000 (avatar) maps to 3344, 1001 (add) to 1003 and 1002 (replace) to 1004, so
            // handleActivityResult can tell the targets apart.
            if (action == 1000) {
                startActivityForResult(cameraintent1, 3344);
            } else if (action == 1001) {
                startActivityForResult(cameraintent1, 1003);
            } else if (action == 1002) {
                startActivityForResult(cameraintent1, 1004);
            }
        } catch (ActivityNotFoundException e) {
            // 没有可用的相机应用时忽略
        }
    }
    
    private void cropImage(File tempFile, int action) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("image_path", tempFile.getPath());
        try {
            // 3344 and 3345 return as 1000, 1003 and 1005 as 1001, and 1004 and 1006 as 1002,
            // which merges camera and gallery back into one code per target.
            if (action == 3344 || action == 3345) {
                startActivityForResult(intent, 1000);
            } else if (action == 1003 || action == 1005) {
                startActivityForResult(intent, 1001);
            } else if (action == 1004 || action == 1006) {
                startActivityForResult(intent, 1002);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /** 从手机相册选取 **/
    final void launchGallery(final int v) {
    	// SINGLE_TOP stops a second picker from stacking on top if one is already showing.
    	Intent i = new Intent(Intent.ACTION_PICK);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // The gallery mirrors launchCamera: 1000 maps to 3345, 1001 to 1005 and 1002 to 1006.
            // Any failure to start shows a toast.
            if (v == 1000) {
                startActivityForResult(i, 3345);
            } else if (v == 1001) {
                startActivityForResult(i, 1005);
            } else if (v == 1002) {
                startActivityForResult(i, 1006);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    R.string.xhalo_setting_profile_cannot_open_gallery,
                    Toast.LENGTH_SHORT).show();
        }
    }
	
	@Override
	public void onClick(View v) {
	    final FragmentActivity activity = getActivity();
	    int id = v.getId();
		if (id == R.id.item_name) {
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, NameSettingActivity.class);
                startActivityForResult(intent, 2);
            }
		} else if (id == R.id.item_personal_status) {
		    if (activity != null) {
		        Intent intent = new Intent();
                intent.setClass(activity, ModifySignActivity.class);
                // The current status is handed to ModifySignActivity as its starting text.
                intent.putExtra("input_text", contactModel.getPersonalStatus());
                intent.putExtra("random_room_user_info_edit", true);
                FollowContactInfoStruct info = contactModel.getFollowInfo();
                // With no follow info, the editor is never launched, so the status row does
                // nothing.
                if (info != null) {
                    intent.putExtra("contact_info", info);
                    startActivityForResult(intent, 1);
                }
            }
		} else if (id == R.id.item_address) {
			showSitePicker();
		} else if (id == R.id.item_hometown) {
			showHometownPicker();
		} else if (id == R.id.item_birthday) {
		    showBirthdayPicker();
		} else if (id == R.id.item_interest) {
            if (activity != null) {
                Intent intent = new Intent();
                intent.setClass(activity, ModifyInterestActivity.class);
                // The interest editor gets the business card, the target uid and the current text;
                // its result comes back under code 3.
                intent.putExtra("business_card", contactModel.getBusinessCard());
                intent.putExtra("uid", contactModel.getTargetUid());
                intent.putExtra("input_text", contactModel.getInterest());
                startActivityForResult(intent, 3);
            }
		} else if (id == R.id.item_gender) {
            showGenderPicker();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 1 is the status (extra "sign"), 2 is the name (extra "name") and 3 is interests
			// (extra "input_text"). Each one updates the row at once and writes the value into the
			// model.
			switch (requestCode) {
			case 1:
				String personal_status = data.getStringExtra("sign");
				personalStatusItem.getRightTextView().setText(personal_status);
				contactModel.setPersonalStatus(personal_status);
				break;
			case 2:
			    String name = data.getStringExtra("name");
			    nameItem.getRightTextView().setText(name);
			    contactModel.setName(name);
			    break;
			case 3:
			    String interest = data.getStringExtra("input_text");
			    interestItem.getRightTextView().setText(interest);
			    contactModel.setInterest(interest);
                break;
			}
		}
	}
	
	/**
	 * 设置家乡
	 */
	private void showHometownPicker() {
	    // The dialog is created only once and only when follow info exists; without either, a tap
	    // does nothing.
	    final ContactInfoStruct contact = contactModel.getFollowInfo();
        if (hometownDialog == null && contact != null) {
            ContactInfoStruct oldInfo = new ContactInfoStruct();
            // oldInfo is a copy taken before any edit, so the save listener holds the pre-edit
            // profile next to the new choice.
            oldInfo.copyFrom(contact);
            // hometownNull records whether there was no hometown at creation time and is passed on
            // to the save listener.
            final boolean hometownNull = contact.businessCard == null
                    || TextUtils.isEmpty(contact.businessCard.hometown);
            hometownDialog = new BaseBottomDialog(getActivity(), 
                    R.style.XhaloAlertDialog,
                    contact.businessCard == null ? null : contact.businessCard.hometown);
            hometownDialog.setOnSaveClickListener(new HometownSaveClickListener(this, oldInfo, hometownNull));
        }
        
        if (hometownDialog != null) {
            hometownDialog.show();
        }
	}
	
	/**
	 * 设置所在地
	 */
	private void showSitePicker() {
	    final ContactInfoStruct contact = contactModel.getFollowInfo();
        if (siteDialog == null && contact != null) {
            ContactInfoStruct oldInfo = new ContactInfoStruct();
            oldInfo.copyFrom(contact);
            
            siteDialog = new LocationPickerDialog(getActivity(), R.style.XhaloAlertDialog,
                    contact.businessCard == null ? null : contact.businessCard.site);
            siteDialog.setOnLocationSelectedListener(new SiteLocationCallback(this, oldInfo));
        }
        
        if (siteDialog != null) {
            siteDialog.show();
        }
	}

	/**
	 * 设置生日
	 */
    private void showBirthdayPicker() {
        if (birthdayDialog != null) {
            birthdayDialog.dismissAllowingStateLoss();
        }
        // The constructor date is replaced by setDate below, either with the stored birthday or
        // with 1990-01-01.
        birthdayDialog = new DatePickerDialogFragment(2005, 12, 30);
        birthdayDialog.show(getFragmentManager(), "choose birthday");
        ContactInfoStruct info = contactModel.getFollowInfo();
        if (info != null) {
            Calendar calendar = ContactInfoStruct.birthdayToCalendar(info.birthday);
            if (calendar != null) {
                // Calendar months start at zero, so 1 is added. For example, a March birthday has
                // MONTH 2 and is passed as 3.
                birthdayDialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                // Used when the stored birthday cannot be turned into a Calendar.
                birthdayDialog.setDate(1990, 1, 1);
            }
        } else {
            birthdayDialog.setDate(1990, 1, 1);
        }
        birthdayDialog.setOnDateSetListener(new BirthdayPickedListener(this));
    }
    
    /**
     * 头像上传，需要把file-param和相关的头信息，一起上传给服务器
     */
    void uploadAvatar(final String path) {
    	// The counter drops on every call, including calls that return at once. Starting from 2
    	// with no reset, calls leave 1, then 0, then -1; handleUploadFailure retries while the
    	// count is 0 or more, so the third failure is the one that shows the alert.
    	--uploadRetryCount;
    	// Nothing is uploaded for a null path or when the host activity is known not to be
    	// running.
    	if (path == null || (getHostActivity() != null && !getHostActivity().isRunning())) {
    		return;
    	}
        final int size = (int) (new File(path)).length();
        if (getHostActivity() != null) {
            getHostActivity().showProgress(R.string.xhalo_uploading_avatar, size, 0);
        }
        
        byte[] secret;
		try {
			secret = ConfigServiceProxy.getSecretKeyBytes();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			//当上传失败回调时应该取消显示progressdialog
        	if (getHostActivity() != null) {
        		getHostActivity().hideProgress();
        	}
			return;
		}
        // A null params object means the file could not be packed for upload.
        final com.loopj.android.http.RequestParams params = HttpFileTransfer.buildFileParams(path);

        if (params == null) {
            // 耗时的进度框，要处理上传失败的回调
            uploadRetryCount = -1;
            handleUploadFailure(9, path);
            if (getHostActivity() != null) {
            	getHostActivity().hideProgress();
            }
        } else {
            // 超时检测
            final AtomicBoolean hasTimeout = new AtomicBoolean(false);
            final HeadIconUploadTask timeoutTask = new HeadIconUploadTask(this,hasTimeout,path);
            uiHandler.postDelayed(timeoutTask, 10000);
            HttpFileTransfer.uploadImage(secret, getActivity(), params, new HeadIconUploadCallback(this,timeoutTask,hasTimeout,path));
        }
    }
     
    /*更新头像上传*/
    void updateHeadIcon(final String smallUrl) {
        final HashMap<String, String> newInfos = new HashMap<String, String>();
        // The small avatar URL is saved under the key "data1".
        newInfos.put("data1", smallUrl);
        try {
            UserServiceOutlets.updateUserInfo(newInfos, new HeadIconSaveCallback(this, smallUrl));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.debug(TAG, "update head icon error", e);
        }
    }
    
    /*头像上传失败处理*/
    void handleUploadFailure(final int errType, final String smallPath) {
    	//当上传失败回调时应该取消显示progressdialog
    	if (getHostActivity() != null) {
    		getHostActivity().hideProgress();
    	}
        // While the count is 0 or more, the same path is uploaded again, and that call decrements
        // the count once more.
        if (uploadRetryCount >= 0) {
            uploadAvatar(smallPath);
        } else {
        	StatReportOutlet.reportEventWithCode("uploadHeadIconWithThumb.ProfileSetting",
					errType);
			// After the retries run out, an error code is reported and an alert is shown whose
			// retry button is bound to the same path.
			PhotoDeleteClickListener retryListener = new PhotoDeleteClickListener(this,smallPath);
			if(getHostActivity()!=null){
				getHostActivity().showAlert(0, R.string.xhalo_uploading_avatar_failure, R.string.xhalo_retry, R.string.xhalo_cancel, retryListener);
			}
        }
    } 
   
    void updateBasicInfo(ContactInfoStruct si) {
        // The whole struct is serialised into one basic-info string and saved under the key
        // "data2".
        final String basicInfo = ContactInfoFactory.toBasicInfoString(si);
        final HashMap<String, String> newInfos = new HashMap<String, String>();
        newInfos.put("data2", basicInfo);
        LevelLogUtil.info(TAG, "update user basic info:" + basicInfo);
        try {
            UserServiceOutlets.updateUserInfo(newInfos, new BasicInfoUpdateCallback(this,si));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.debug(TAG, "updateUserBasicInfo error", e);
        }
    }
    
    /*向相册中添加照片*/
    private void uploadPhoto(final String smallPath, final int index) {
        // Works like uploadAvatar, but with no retry counter. index stays 1001 (add) or 1002
        // (replace) and is passed to the callback.
        if (smallPath == null || (getHostActivity() != null && !getHostActivity().isRunning())) {
            return;
        }
        final int size = (int) (new File(smallPath)).length();
        if (getHostActivity() != null) {
            getHostActivity().showProgress(R.string.xhalo_uploading_avatar, size, 0);
        }
        
        byte[] secret;
        try {
            secret = ConfigServiceProxy.getSecretKeyBytes();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            //当上传失败回调时应该取消显示progressdialog
            if (getHostActivity() != null) {
            	getHostActivity().hideProgress();
            }
            return;
        }
        final com.loopj.android.http.RequestParams params = HttpFileTransfer.buildFileParams(smallPath);
        // Unlike uploadAvatar, a null params object here only hides the progress, with no retry
        // and no alert.
        if (params == null) {
            // 耗时的进度框，要处理上传失败的回调
            if (getHostActivity() != null) {
            	getHostActivity().hideProgress();
            }
        } else {
            // 超时检测
            final AtomicBoolean hasTimeout = new AtomicBoolean(false);
            // The timeout task is posted to run after 10 seconds and shares hasTimeout with the
            // upload callback.
            final PhotoUploadTimeoutRunnable timeoutTask = new PhotoUploadTimeoutRunnable(this, hasTimeout);
            uiHandler.postDelayed(timeoutTask, 10000);
            HttpFileTransfer.uploadImage(secret, getActivity(), params, 
            	new PhotoUploadCallback(this, timeoutTask, hasTimeout, smallPath, index));
        }
    }
    
    /** 向相册里添加一张照片 */
    final void updateProfile(final String bitString, final String localPath, final String smallPath) {
        try {
        	// bitString is handed to the album service, and both paths travel with the callback.
        	GroupOutlet.addPhoto(bitString, new ProfileUpdateCallback(this,smallPath,localPath));
        } catch (YYServiceUnboundException e) {
        	e.printStackTrace();
        }
    }   
    /**保存点击位置、图片所对应的时间和用户id*/
    @Override
    public void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	if(outState!=null){
        	// clickPos and createTimes have to survive recreation, since updatePhotoInfo and
        	// deletePhoto index into createTimes.
        	outState.putInt("clickPos", clickPos);
        	outState.putIntegerArrayList("createTime", createTimes);
        	outState.putInt("myUid", myUid);
    	}
    }
    
    @Override
    public void onViewStateRestored(Bundle savedInstanceState){
    	super.onViewStateRestored(savedInstanceState);
    	if(savedInstanceState!=null){
    		// A missing list keeps the current createTimes rather than setting it to null.
    		clickPos = savedInstanceState.getInt("clickPos", 0);
    		ArrayList<Integer> _createTimes = savedInstanceState.getIntegerArrayList("createTime");
    		if(_createTimes!=null){
    			createTimes = _createTimes;
    		}
    		int _myUid = savedInstanceState.getInt("myUid", 0);
    		// A saved 0 is ignored, so a uid already fetched in onYYCreate is not overwritten.
    		if(_myUid!=0){
    			myUid = _myUid;
    		}
    	}
    }
    
    /*更新相册中照片*/
    final void updatePhotoInfo (final String bitString,
            final String localPath, final String smallPath) {
        // clickPos must be the grid position of the photo being replaced and at least 1. For
        // example, clickPos 2 uses createTimes.get(1).
        LevelLogUtil.debug(TAG, "mImageItem.mCreatetime " + createTimes.get(clickPos - 1));
        try{
        	GroupOutlet.updatePhoto(createTimes.get(clickPos - 1),bitString, new PhotoUpdateCallback(this,smallPath,localPath));
		}catch(YYServiceUnboundException e){
			e.printStackTrace();
		}
    }
	
	/**
	 * 展示性别选择框
	 */
	private void showGenderPicker() {
	    final FragmentActivity activity = getActivity();
	    if (activity != null) {
	        // The two options follow the order of the xhalo_gender array, and GenderSelectListener
	        // receives the chosen index.
	        final String[] genders = getResources().getStringArray(R.array.xhalo_gender);
	        OptionDialog optionsDialog = new OptionDialog(activity);
	        optionsDialog.addOption(genders[0]).addOption(genders[1]).setCancelButton(R.string.xhalo_cancel);
	        
	        optionsDialog.setOnOptionClickListener(new GenderSelectListener(this));
	        optionsDialog.show();
	    }
	}

    /**
     * PhotoItem is the grid item type; previewPhoto casts grid entries back to it to read bigUrl.
     */
    class PhotoItem implements DragPhotoGridView.PhotoGridItem {
        public String smallUrl;
        public String bigUrl;
        /** 判断该项是否为 占位条目，占位条目为在Gridview中第一个展示，且非用户真实照片 */
        public boolean placeholder = false;
        
        /**
         * Deleted items are left out of previews, and tapping one shows a toast instead.
         */
        public boolean deleted = false;

        PhotoItem(String smallUrl, String bigUrl) {
            this.smallUrl = smallUrl;
            this.bigUrl = bigUrl;
        }
        
        /**
         * Used by createAvatarItem with true to mark the avatar slot.
         */
        PhotoItem(String smallUrl, String bigUrl, boolean placeHolder) {
            this.smallUrl = smallUrl;
            this.bigUrl = bigUrl;
            this.placeholder = placeHolder;
        }
        
        PhotoItem(String smallUrl, String bigUrl, boolean placeholder, boolean deleted) {
            this.smallUrl = smallUrl;
            this.bigUrl = bigUrl;
            this.placeholder = placeholder;
            this.deleted = deleted;
        }
        
        @Override
        public String getSmallUrl() {
            return smallUrl;
        }

        @Override
		public boolean isPlaceholder() {
			return placeholder;
		}

		@Override
		public boolean isDeleted() {
			return deleted;
		}
    }
}

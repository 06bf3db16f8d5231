/*
 * Profile editing screen for the current user's nickname and avatar. A picture comes from the
 * camera or gallery and goes to a crop activity. The result is then downsampled, shown and written
 * back into the crop file. On save, the cropped file is uploaded first while needUpload is set,
 * and then the user info is submitted through UserManager. If there is no current user, an account
 * fetch is started, and saving is refused while creatingAccount is set. The static helpers near
 * the end let request callback classes change this activity's flags and form state.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse.OneImgUploadResponse;
import com.fennelin.ls.common.module.common.image.ImageManager;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.CircleImageView;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.user.request.GetUserInfoRequest;
import com.fennelin.ps.lockscreen.service.data.user.request.UpdateUserInfoRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LockUserAct extends StatusBarAct implements View.OnClickListener {

	/**
	 * These request codes tell apart the three results handled in onActivityResult; camera and
	 * gallery results both lead on to a crop request.
	 */
	private static final int REQUEST_CODE_CAMERA = 1;
	private static final int REQUEST_CODE_GALLERY = 2;
	private static final int REQUEST_CODE_CROP = 3;
	/**
	 * Side length in pixels taken from the avatar_size dimension, used both as the requested crop
	 * size and as the decode target.
	 */
	private int avatarSize;

	/**
	 * Temporary file the camera writes to; it is deleted once cropping returns and again on
	 * destroy.
	 */
	private File takePhotoFile;
	/**
	 * Output of the crop activity; after decoding it is overwritten with the downsampled JPEG, and
	 * it is the file uploaded on save.
	 */
	File cutImgFile;
	/**
	 * avatarChanged marks a new avatar not yet saved; needUpload stays true until onAvatarUploaded
	 * clears it, so a retried save does not upload twice.
	 */
	boolean avatarChanged, needUpload;
	/**
	 * Name shown at load time, compared on save to detect an unchanged form.
	 */
	String originalName;

	CircleImageView avatarView;
	private ImageView badgeView;
	private ImageView avatarEditView;
	private EditText nameEdit;
	private Button saveButton;
	private PanelAnimationHelper popupHelper;

	UserInfo userInfo;
	/**
	 * Holds the avatar view's initial border width, put back when the user has no badge image.
	 */
	private int defaultBadgeRes;

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTitle("修改资料");
		titleBar.setBackIcon(R.drawable.back_setting_selector);

		avatarSize = (int) this.getResources().getDimension(R.dimen.avatar_size);
		avatarView = (CircleImageView) findViewById(R.id.userAvatar);
		defaultBadgeRes = avatarView.getBorderWidth();
		avatarEditView = (ImageView) findViewById(R.id.userAvatarEdit);
		nameEdit = (EditText) findViewById(R.id.userNameEdit);
		avatarEditView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.userSaveBtn);
		saveButton.setOnClickListener(this);
		findViewById(R.id.userCamera).setOnClickListener(this);
		findViewById(R.id.userGallery).setOnClickListener(this);
		findViewById(R.id.userCancel).setOnClickListener(this);
		badgeView = (ImageView) findViewById(R.id.lock_user_badge_iv);
		popupHelper = new PanelAnimationHelper(this, this);

		// 加载用户数据
		userInfo = UserManager.getCurrentUser();
		// With no current user the badge is hidden and an account fetch is started, provided the
		// network is available.
		if (userInfo == null) {
			createAccountIfNeeded();
			badgeView.setVisibility(View.GONE);
		} else {
			String iconUrl = userInfo.userIcon;
			Logger.log("JRSEN", "用户头像地址:" + iconUrl);
			if (!TextUtils.isEmpty(iconUrl)) {
				ImageLoaderHolder.getInstance().displayImage(iconUrl, avatarView, R.drawable.default_avatar);
			}
			// 加载用户认证
			userInfo.showBadgeImg(badgeView);
			// The border is dropped when a badge image is shown, and kept at its original width
			// otherwise.
			avatarView.setBorderWidth(userInfo.hasBadgeImg() ? 0 : defaultBadgeRes);
		}
		loadUserName();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.lock_user_layout;
	}

	@Override
	public final void handleBack() {
		finishWithAnim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are processed, so cancelled camera, gallery or crop results do
		// nothing here; the panel still closes after any crop request below.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:// 调用相机
				Logger.log("JRSEN", "从照相机获取图片");
				// The camera was told to write to takePhotoFile through EXTRA_OUTPUT, so the crop
				// starts from that file's URI rather than from data.
				startCrop(Uri.fromFile(takePhotoFile));
				StatsReporter.reportEvent(this, "ls_camera");
				break;
			case REQUEST_CODE_GALLERY:// 调用相册
				Logger.log("JRSEN", "从相册获取图片");
				// data.getData() may be null, which startCrop reports as a failure.
				startCrop(data.getData());
				StatsReporter.reportEvent(this, "ls_picture");
				break;
			case REQUEST_CODE_CROP:// 处理返回
				// The camera's temporary file is not needed once cropping has returned.
				deleteFile(takePhotoFile);
				if (cutImgFile != null) {
					// 拍照或从相片中获取的图片
					Bitmap bitmap = null;
					try {
						avatarChanged = true;
						needUpload = true;
						String path = cutImgFile.getAbsolutePath();
						Logger.log("JRSEN", "头像原图:" + path);
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// The first pass reads only the image bounds, without allocating pixels,
						// so a sample size can be chosen.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(path, opts);
						opts.inJustDecodeBounds = false;
						int originW = opts.outWidth;
						int originH = opts.outHeight;
						// 计算原图与最终显示大小缩放比
						int heightScale = Math.round((float) originH / avatarSize);
						int widthScale = Math.round((float) originW / avatarSize);
						opts.inSampleSize = 1;
						Logger.log("用户头像  " + "原始图片[outWidth=" + originW + ",widthRatio=" + widthScale + ";outHeight=" + originH + ",heightRatio="
								+ heightScale + "]");
						// Subsampling applies only when both ratios exceed 2, and then the larger
						// one is used. In the example inSampleSize becomes 5; a 400x400 crop gives
						// ratios of 2 and decodes at full size.
						if (heightScale > 2 && widthScale > 2) {
							opts.inSampleSize = (heightScale <= widthScale) ? widthScale : heightScale;
						}
						// The second pass decodes the pixels. A null result makes getWidth below
						// throw, and the catch then deletes both files.
						bitmap = BitmapFactory.decodeFile(path, opts);
						avatarView.setImageBitmap(bitmap);
						Logger.log("用户头像   " + "压缩后  图片大小 w=" + bitmap.getWidth() + ",h=" + bitmap.getHeight());
						// 最后写入文件
						FileUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, cutImgFile);
					} catch (Exception e) {
						e.printStackTrace();
						deleteFile(cutImgFile);
						deleteFile(takePhotoFile);
					}
					// bitmap is still null when decoding, or any step before it, failed.
					if (bitmap == null) {
						showMessage("获取头像失败");
					}
				}
				break;
			default:
				break;
			}
		}
		// Runs whatever the result code is, so the picker panel closes after every crop attempt.
		if (requestCode == REQUEST_CODE_CROP) {
			popupHelper.hide();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the picker panel if it is showing, and only otherwise leaves the
		// screen.
		if (popupHelper.isShown()) {
			popupHelper.hide();
		} else {
			finishWithAnim();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.userAvatarEdit:
		case R.id.userAvatar:
			// The soft keyboard is hidden before the picker panel is shown.
			InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			popupHelper.show();
			break;
		case R.id.userCancel:
		case R.id.panelMask:
			popupHelper.hide();
			break;
		case R.id.userCamera:// 点击拍照获取图片
			// An earlier camera file is removed before a new one, named from the current time, is
			// requested.
			if (takePhotoFile != null && takePhotoFile.exists()) {
				takePhotoFile.delete();
			}
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePhotoFile = FileUtils.getFavoriteImageFile(System.currentTimeMillis() + "");
			// A null file means no storage location could be obtained, so the camera is not
			// started.
			if (takePhotoFile == null) {
				showToast(R.string.sdcard_error);
			} else {
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
				startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
			}
			break;
		case R.id.userGallery:// 点击从相册获取图片
			Intent galleryIntent = new Intent();
			galleryIntent.setType("image/*");
			galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.btn_select_photo)), REQUEST_CODE_GALLERY);
			break;
		case R.id.userSaveBtn:
			// Checks run in this order: network, account creation in progress, missing account
			// (which starts creation), then validation of the form.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				showToast(R.string.net_error);
			} else if (creatingAccount) {
				showMessage("请稍等,正在创建帐号");
			} else if (!creatingAccount && userInfo == null) {
				createAccountIfNeeded();
				showMessage("请稍等,正在创建帐号");
			} else {
				nameEdit.clearAnimation();
				String userName = nameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(userName)) {
					showMessage("用户昵称不能为空");
				} else if (!avatarChanged && userName.equals(originalName)) {
					showMessage("未修改任何内容");
				} else {
					// The form stays disabled until onUpdateFailed or onNameRepeated re-enables
					// it, or success closes the screen.
					setFormEnabled(false);
					// The name is set on userInfo before any upload, so the same object is
					// submitted after the upload finishes.
					userInfo.userName = userName;
					if (needUpload) {
						List<String> filePathList = new ArrayList<String>();
						String imgPath = cutImgFile.getAbsolutePath();
						filePathList.add(imgPath);
						final HashMap<String, OneImgUploadResponse> infos = new HashMap<String, OneImgUploadResponse>();
						// Upload results are collected in infos; AvatarUploadListener gets the map
						// and the local path to continue the save.
						ImageManager.getInstance().fetchImages(filePathList, infos,
								new AvatarUploadListener(this, infos, imgPath));
					} else {
						submitUserInfo(userInfo);
					}
				}

			}
			break;
		default:
			break;
		}
	}

	private void startCrop(Uri photo) {
		// A null URI shows a failure message and no crop is started.
		if (photo != null) {
			cutImgFile = FileUtils.createPhotoCacheFile(this);
			if (cutImgFile == null) {
				showToast(R.string.sdcard_error);
				return;
			}
			// Cropping is handled by an activity answering this custom action. It gets the source
			// image, a square size in CROP_X and CROP_Y, and the output URI of cutImgFile.
			Intent intent = new Intent("com.fennelin.ps.action.image.crop");
			intent.setDataAndType(photo, "image/*");
			intent.putExtra("CROP_X", avatarSize);
			intent.putExtra("CROP_Y", avatarSize);
			intent.putExtra("output", Uri.fromFile(cutImgFile));
			startActivityForResult(intent, REQUEST_CODE_CROP);
		} else {
			showMessage("图片获取失败");
		}
	}

	final void loadUserName() {
		if (userInfo == null) {
			// With no user a placeholder name is shown and originalName is left unset.
			nameEdit.setText("游客");
		} else {
			String userName = userInfo.getUserNameWidthDefalVal();
			nameEdit.setText(userName);
			originalName = userName;
		}
	}

	void submitUserInfo(UserInfo userInfo) {
		// The submitting flag stops a second request while one is pending; hideSubmitProgress
		// clears it.
		if (!submitting) {
			showMessage("用户资料提交中");
			submitting = true;
			// The request is kept so onDestroy can cancel it.
			submitTask = UserManager.updateUserInfo(VolleyManager.getRequestQueue(), userInfo, new UserInfoRequestCallback(this, userInfo));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending create and submit requests are cancelled and both temporary files removed when
		// the screen is destroyed.
		VolleyManager.cancelRequest(createTask);
		VolleyManager.cancelRequest(submitTask);
		deleteFile(cutImgFile);
		deleteFile(takePhotoFile);
	}

	private static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			String takePhotoFilePath = savedInstanceState.getString("takePhotoFile");
			String cutImgFilePath = savedInstanceState.getString("cutImgFile");
			if (!TextUtils.isEmpty(takePhotoFilePath))
				takePhotoFile = new File(takePhotoFilePath);
			if (!TextUtils.isEmpty(cutImgFilePath))
				cutImgFile = new File(cutImgFilePath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (takePhotoFile != null) {
			outState.putString("takePhotoFile", takePhotoFile.getAbsolutePath());
		}
		if (cutImgFile != null) {
			outState.putString("cutImgFile", cutImgFile.getAbsolutePath());
		}
	}

	/**
	 * Locks or unlocks every editable control together and switches the save button label while a
	 * submission runs.
	 */
	private void setFormEnabled(boolean enabled) {
		nameEdit.setEnabled(enabled);
		avatarView.setEnabled(enabled);
		avatarEditView.setEnabled(enabled);
		saveButton.setEnabled(enabled);
		saveButton.setText(enabled ? "修改" : "修改中...");
	}

	// 资料提交成功后的处理
	void onSubmitSuccess() {
		avatarChanged = false;
		showMessage("修改成功");
		finishWithAnim();
	}

	// 以下供请求回调使用
	static void hideSubmitProgress(LockUserAct act) {
		// Clears the submit guard so a later save can send a new request.
		act.submitting = false;
	}

	static void hideLoadingProgress(LockUserAct act) {
		// Clears the creation guard; a save with no user will then start a new fetch.
		act.creatingAccount = false;
	}

	static void onUpdateFailed(LockUserAct act) {
		act.setFormEnabled(true);
	}

	static void onUserInfoUpdated(LockUserAct act) {
		act.onSubmitSuccess();
	}

	static void onNameRepeated(LockUserAct act) {
		act.setFormEnabled(true);
		// Focus returns to the name field so the user can enter a different name.
		act.nameEdit.requestFocus();
	}

	// 头像已上传，再次提交时不再上传
	static void onAvatarUploaded(LockUserAct act) {
		// After a successful upload, a retry following a failed submit sends only the user info.
		act.needUpload = false;
	}

	static void refreshAvatar(CircleImageView avatar) {
		avatar.invalidate();
	}

	static void updateUserInfo(LockUserAct act, UserInfo info) {
		act.submitUserInfo(info);
	}

	// 用户提交修改后，可能存在用户未创建帐号的情况,则重新创建帐号信息
	boolean creatingAccount, submitting;
	private GetUserInfoRequest createTask;
	private UpdateUserInfoRequest submitTask;

	private void createAccountIfNeeded() {
		// Nothing starts while offline or while a fetch is already running, so creatingAccount
		// also prevents duplicate requests.
		if (NetworkUtil.isNetworkAvailable(this) && !creatingAccount) {
			creatingAccount = true;
			createTask = UserManager.fetchUserInfo(VolleyManager.getRequestQueue(), new UserIconRequestCallback(this));
		}
	}
}

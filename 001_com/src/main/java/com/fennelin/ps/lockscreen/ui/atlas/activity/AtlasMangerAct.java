/*
 * Image gallery screen with two pages: lock-screen images and all images, each an
 * AltasImgGridViewFrag from AtlasPagerAdapter. A background ImageLoadTask supplies the list
 * through onResult. Remove, unset and set-as-lock actions update the database, then post action
 * 17, 18 or 19 on LocalEventBus. This activity listens for those actions, so onEvent closes the
 * progress dialog, posts a change event and refreshes the grids. Adding goes through the picker,
 * then camera or gallery, then a crop activity. The result is passed to ImageHelper.addLocalImage,
 * and the outcome is awaited as action 16.
 */
package com.fennelin.ps.lockscreen.ui.atlas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennelin.AppContext;
import com.fennelin.image.decode.UriUtils;
import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.ls.common.module.common.image.ImageDao;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.dialog.ImagePickerDialog;
import com.fennelin.ps.common.dialog.ImagePickerListener;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.image.ImageHelper;
import com.fennelin.ps.lockscreen.service.data.image.ImageLoadTask;
import com.fennelin.ps.lockscreen.service.data.image.ImageResult;
import com.fennelin.ps.lockscreen.ui.atlas.fragment.AltasImgGridViewFrag;
import com.fennelin.ps.lockscreen.ui.support.activity.ImageActionListener;
import com.fennelin.ps.lockscreen.ui.theme.widget.ScaleAlphaPageTransformer;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeTabIndicator;
import com.fennelin.ps.lockscreen.ui.theme.widget.TransformerViewPager;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图集管理页面
 */
@SuppressLint("NewApi")
public class AtlasMangerAct extends StatusBarAct implements View.OnClickListener,
        ModuleCallback, ImagePickerListener, ImageActionListener, EventListener {

    /**
     * One entry per page; both pages use the same fragment class.
     */
    static final Class<?>[] fragmentClasses = {
            AltasImgGridViewFrag.class, AltasImgGridViewFrag.class};

    ImageHelper imageHelper;
    private LocalEventBus eventBus;
    private TransformerViewPager viewPager;
    /** 图库页面适配器 */
    private AtlasPagerAdapter pagerAdapter;
    /**
     * Lock-image count from the last getLockedImages call. onSave and onDelete read it to keep at
     * least one lock image.
     */
    private int lockImgCount;
    /**
     * Passed to OneImg.isLockImg and used to pick the progress dialog text. initContent sets it to
     * false.
     */
    private boolean syncing;
    /** 显示同步状态或设置状态的对话框*/
    private ProgressDialog progressDialog;
    /** 最多支持100张图片*/
    private int maxImageCount = 100;
    /**
     * All images on this screen, with a newly added one put at index 0. The all page is given this
     * list itself; the lock page gets a filtered copy.
     */
    private List<OneImg> images = new ArrayList<OneImg>();
    /**
     * Path of the last cropped or edited image, kept so RetryListener can add it again after a
     * failed add.
     */
    String editedImagePath;
    /**
     * Created from LockScreenSetup.viewerClass when that is set. A failed instantiation or cast is
     * only printed, which leaves this null.
     */
    private AtlasCallback optionalComponent;
    /**用来保存拍照URI*/
    private Uri cacheImageUri;

    /**
     * Preference key under which onCameraIntent stores the camera output path.
     */
    private String cacheFileKey = "CACHE_IMAGE_FILE";

    @Override
    public final int getLayoutId() {
        return R.layout.aty_atlas;
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        TitleBarView title = (TitleBarView) findViewById(R.id.rlayout_title);
        title.setTitle("图集");
        title.setBackIcon(R.drawable.bt_back_black);
        title.setRightIcon(R.drawable.bt_add_big);
        title.setRightButtonListener(this);
        title.showExtraButton();
        title.setExtraButtonListener(this);
        title.findViewById(R.id.tv_extra).setBackgroundResource(0);
        title.setTitleWhite();
        
        // 将图片列表展示页面进行分页显示
        viewPager = (TransformerViewPager) findViewById(R.id.aaa_vp_content);
        pagerAdapter = new AtlasPagerAdapter(this, this,
                getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // 设置翻页效果
        viewPager.setPageTransformer(true, new ScaleAlphaPageTransformer());
        viewPager.setScrollDurationFactor(1.5);

        ThemeTabIndicator indicator = (ThemeTabIndicator) findViewById(R.id.aaa_tti);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(pageChangeListener);
        ArrayList<String> strings = new ArrayList<String>();
        strings.add("锁屏图片");
        strings.add("全部图片");
        indicator.setTitles(strings);

        // 可选组件由配置的类创建
        try {
            if (LockScreenSetup.viewerClass != null) {
                optionalComponent = (AtlasCallback) LockScreenSetup.viewerClass.newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        syncing = false;
        imageHelper = new ImageHelper();
        // Loads images on a new thread with this activity as its first argument. onResult is where
        // an ImgResponse replaces the images list.
        new Thread(new ImageLoadTask(this, -1)).start();
        
        // The camera writes to cacheImageUri, and the result may reach a recreated activity. The
        // URI is therefore restored from the state saved in onSaveInstanceState.
        if(savedInstanceState != null) {
        	cacheImageUri = savedInstanceState.getParcelable("mCacheImgFileKey");
        }
        
        eventBus = LocalEventBus.getInstance();
        // Listens for the four result actions. onDestroy removes the same four, since the bus is a
        // shared singleton that would otherwise keep this activity registered.
        eventBus.addListener(16, this);
        eventBus.addListener(17, this);
        eventBus.addListener(19, this);
        eventBus.addListener(18, this);
    }

    @Override
    public final void onEvent(Event event) {
        // 处理本页面的事件并作出界面操作
        ImageResult rt = (ImageResult) event.getData();
        // Any of these results ends the wait started by showProgressDialog, so the dialog is
        // closed before branching.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        switch (event.getAction()) {
            // 添加图片的结果
            case 16:
                if (rt != null && rt.flag) {
                    // The new image is posted as action 1 for other listeners, then put first in
                    // the list before both pages are rebuilt.
                    Event event1 = new Event(1, rt.img);
                    LocalEventBus.getInstance().post(event1);
                    showMessage("添加成功");
                    images.add(0, rt.img);
                    refreshGrids();
                } else {
                    final MessageDialogBuilder dlg = new MessageDialogBuilder(this);
                    dlg.setMessage("添加失败,是否重试?");
                    dlg.setConfirmListener(new RetryListener(this,dlg));
                    dlg.show2();
                }
                break;
            // 删除本地图片
            case 17:
                if (rt != null && rt.flag) {
                    // A removal is posted as action 2, and the image is dropped from the shared
                    // list.
                    Event event1 = new Event(2, rt.img);
                    LocalEventBus.getInstance().post(event1);
                    showMessage("删除成功");
                    images.remove(rt.img);
                    refreshGrids();
                } else {
                    showMessage("删除失败");
                }
                break;
            // 取消锁屏图片的结果
            case 18:
                if (rt != null && rt.flag) {
                    // Type 1 marks the image as not a lock image, matching updateImgType(id, 1) in
                    // onDelete. getLockedImages is called here only to recount lockImgCount. The
                    // fragments are then only asked to refresh, not given new lists.
                    rt.img.imgType = 1;
                    Event event1 = new Event(2, rt.img);
                    LocalEventBus.getInstance().post(event1);
                    showMessage("设置成功");
                    getLockedImages();
                    AltasImgGridViewFrag lock = pagerAdapter.getFragment(0);
                    if (lock != null) {
                        lock.refreshAdapter();
                    }
                    AltasImgGridViewFrag all = pagerAdapter.getFragment(1);
                    if (all != null) {
                        all.refreshAdapter();
                    }
                } else {
                    showMessage("设置失败");
                }
                break;
            // 设为锁屏图片的结果
            case 19:
                if (rt != null && rt.flag) {
                    // Type 0 marks a lock image, matching onShare. From any page other than the
                    // lock page, both lists are rebuilt. On the lock page, both adapters are only
                    // refreshed.
                    rt.img.imgType = 0;
                    Event event1 = new Event(1, rt.img);
                    LocalEventBus.getInstance().post(event1);
                    showMessage("设置成功");
                    if (viewPager.getCurrentItem() != 0) {
                        refreshGrids();
                    } else {
                        AltasImgGridViewFrag lock = pagerAdapter.getFragment(0);
                        if (lock != null) {
                            lock.refreshAdapter();
                        }
                        AltasImgGridViewFrag all = pagerAdapter.getFragment(1);
                        if (all != null) {
                            all.refreshAdapter();
                        }
                    }
                } else {
                    showMessage("设置失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused, with its text chosen from syncing at creation. It is
     * indeterminate and cannot be cancelled, so only onEvent closes it.
     */
    final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", syncing ? "同步中..." : "设置中...", true,
                    false);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Rebuilds both pages. The lock page gets a freshly filtered list, which also updates
     * lockImgCount. The all page gets the shared list. A fragment not created yet (null) is
     * skipped.
     */
    final void refreshGrids() {
        final List<OneImg> imgs = getLockedImages();
        AltasImgGridViewFrag lock = pagerAdapter.getFragment(0);
        if (lock != null) {
            lock.setImages(imgs);
        }
        
        AltasImgGridViewFrag all = pagerAdapter.getFragment(1);
        if (all != null) {
            all.setImages(images);
        }
    }

    /**
     * 从类成员变量Images中分析出锁屏图集，并记录其数量
     */
    private List<OneImg> getLockedImages() {
        // Example: with three images of which one is a lock image, this returns a one-element list
        // and sets lockImgCount to 1. After that, onSave refuses to remove that image and onDelete
        // refuses any unset.
        final List<OneImg> imgs = new ArrayList<OneImg>();
        for (OneImg oi : images) {
            if (oi.isLockImg(syncing)) {
                imgs.add(oi);
            }
        }
        lockImgCount = imgs.size();
        return imgs;
    }

    @Override
    public final void onStart() {
    	super.onStart();
    }

    @Override
    public final void handleBack() {
        // Clears both image loader caches before closing with a fade transition.
        ImageLoader loader = ImageLoader.getInstance();
        loader.clearDiskCache();
        loader.clearMemoryCache();
        finish();
        overridePendingTransition(R.anim.bt_alpha_in, R.anim.bt_alpha_out);
    }

    @Override
    public final void onSave(OneImg img) {
        // Removal is refused only when the chosen image is the last lock image; a non-lock image
        // can still be removed. Otherwise the database row is deleted first, then action 17 is
        // posted with a success result, which onEvent handles.
        if (lockImgCount == 1 && img.isLockImg(syncing)) {
            showLongMessage("最少保留一张图片");
        } else {
            Logger.log("imgMan", "deleteByLocal img " + img);
            // 从数据库中删除
            ImageDao.deleteImg(img.getId());
            Event event = new Event(17, ImageResult.success(img));
            LocalEventBus.getInstance().post(event);

            showProgressDialog();
        }
    }

    @Override
    public final void onDelete(OneImg img) {
        // Unsets a lock image by writing type 1. It is refused whenever one or no lock images
        // remain, whichever image was chosen.
        if (lockImgCount <= 1) {
            showMessage("最后一张了");
        } else {
            Logger.log("imgMan", "cancleLockImgByLocal img " + img);
            // 从数据库中更新锁屏图片类型
            ImageDao.updateImgType(img.getId(), 1);

            Event event = new Event(18, ImageResult.success(img));
            LocalEventBus.getInstance().post(event);

            showProgressDialog();
        }
    }

    @Override
    public final void onShare(OneImg img) {
        // Makes the image a lock image by writing type 0, then posts action 19. No count limit
        // applies here.
        Logger.log("imgMan", "setLockImgByLocal img " + img);
        // 从数据库中更新锁屏图片类型
        ImageDao.updateImgType(img.getId(), 0);

        Event event = new Event(19, ImageResult.success(img));
        LocalEventBus.getInstance().post(event);

        showProgressDialog();
    }

    //接口使用
    @Override
    public final void onResult(Object result) {
        // Replaces the whole list with the loaded images, then rebuilds both pages.
        images.clear();
        List<OneImg> imgs = ((ImgResponse) result).imgs;
        images.addAll(imgs);
        refreshGrids();
    }

    //接口使用
    @Override
    public final void onError() {

    }

    //接口使用
    @Override
    public final void onFinish() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // 添加图像
            case R.id.rlayout_title_extra_button:
                // 图片超过100张的话，就不支持添加
                if (images.size() >= maxImageCount) {
                    showMessage("图片已经很多了无法添加了~");
                } else {
                    // 添加图片
                    ImagePickerDialog dialog = new ImagePickerDialog(this,this);
                    dialog.hideExtraOptions();
                    dialog.show2();
                    
                    StatsReporter.reportEvent(this, "ls_addimg");
                }
                break;
            case R.id.btn_del:
                // Toggles edit mode on the fragment of the page now showing.
                AltasImgGridViewFrag frag = pagerAdapter.getFragment(viewPager.getCurrentItem());
                // 有选中时取消选中
                if (frag.isEditing()) {
                    frag.stopEditing();
                } else {
                	frag.startEditing();
                }
                break;
        	// 返回
            case R.id.rlayout_title_back_button:
                handleBack();
                break;
        }
    }

    /**
     * 页面滚动事件监听器
     */
    ViewPager.OnPageChangeListener pageChangeListener = new AtlasPageListener(this);

    @Override
    public final void onDismiss() {
        refreshGrids();
    }

    /**
     * 返回键操作，如果有选中则取消选中图片
     */
    @Override
    public void onBackPressed() {
        // A back press first leaves edit mode; only when not editing does it close the screen.
        AltasImgGridViewFrag frag = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (frag.isEditing()) {
            frag.stopEditing();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("JRSEN", "Request Code" + requestCode);
        // Request codes: 9 is camera, 16 is gallery, 17 re-crops, 18 is an edited image and 19 is
        // the crop result. Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case 9:
				Logger.log("JRSEN", "从照相机获取图片");
				// The camera wrote to cacheImageUri, which onCameraIntent set or which was
				// restored from saved state. Here it becomes the crop source.
				this.startCrop(9, cacheImageUri);
				// 统计拍照的次数
				StatsReporter.reportEvent(this, "ls_camera");
				break;
			case 16:
				Logger.log("JRSEN", "从相册获取图片");
				// Stored so startCrop can name the cropped output after the picked file.
				this.cacheImageUri = data.getData();
				this.startCrop(16,cacheImageUri);
				// 添加导入图片的次数统计
				StatsReporter.reportEvent(this, "ls_picture");
				break;
			// 裁剪图片
			case 17:
				this.startCrop(requestCode, data.getData());
				break;
			case 18:
				Logger.log("JRSEN", "编辑图片");
				editedImagePath = UriUtils.getPathFromUri(data.getData(), this);
				// Called statically here, while RetryListener calls the same method through the
				// activity's ImageHelper instance.
				ImageHelper.addLocalImage(editedImagePath);
				this.showProgressDialog();
				break;
			case 19:
				Logger.log("JRSEN", "裁剪图片");
				try {
					// A null result intent or a failed path lookup throws inside this try. It is
					// reported as a failure instead of crashing.
					editedImagePath = UriUtils.getPathFromUri(data.getData(), this);
	                ImageHelper.addLocalImage(editedImagePath);
	                this.showProgressDialog();
				} catch (Exception e) {
					showMessage("图片获取失败");
				}
		        break;
			default:
				break;
			}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the four registrations in initContent.
        eventBus.removeListener(16, this);
        eventBus.removeListener(17, this);
        eventBus.removeListener(19, this);
        eventBus.removeListener(18, this);
    }

	@Override
	public final void onCameraIntent(Intent intent,Uri uri) {
		// The camera target is kept both in the field and in preferences before the camera is
		// started. Its result returns with request code 9.
		cacheImageUri = uri;
		PrefsHelper.setString(cacheFileKey, cacheImageUri.getPath());
		Logger.log("JRSEN", " Uri路径 "+(cacheImageUri==null?"Uri为空":cacheImageUri.getPath())+
				getClass().getSimpleName()+"赋值操作");
		this.startActivityForResult(intent, 9);
	}

	@Override
	public final void onGalleryIntent(Intent intent) {
		// Wraps the picker in a chooser; the result returns with request code 16.
		this.startActivityForResult(Intent.createChooser(intent,
                this.getString(R.string.image_dialogtitle_selectimage)),
                16);
	}
	
	/**
	 * 开始裁剪图片
	 * @param requestType 请求类型
	 * @param sourceUri 原始图片的Uri
	 */
	private void startCrop(int requestType,Uri sourceUri) {
		Logger.log("JRSEN", " Uri路径 "+(sourceUri==null?"Uri为空":sourceUri.getPath())+
				getClass().getSimpleName());
		// For 16 and 17, the crop writes to a new favorite-image file named after the last segment
		// of cacheImageUri, without its extension. For 9, croppedFile stays null, and the crop is
		// told to write back over sourceUri.
		File croppedFile = null;
		if(sourceUri == null) {
			showMessage("图片获取失败");
			return;
		}
		switch(requestType) {
		// Has no body and falls through to 17, so both share the naming below.
		case 16:
			
		case 17:
			// Example: the path /storage/pics/IMG_01.jpg gives IMG_01. A name without a dot keeps
			// the whole last segment, and a path with no slash uses the current time in
			// milliseconds.
			String path = cacheImageUri.getPath();
			int temp = path.lastIndexOf("/");
			String fileName = null;
			if(temp != -1) {
				int ending = path.lastIndexOf(".");
				if(ending == -1) {
					fileName = path.substring(temp+1, path.length());
				}else {
					fileName = path.substring(temp+1, ending);
				}
			}else {
				fileName = String.valueOf(System.currentTimeMillis());
			}
			croppedFile = FileUtils.getFavoriteImageFile(fileName);
		}
		final Intent intent = new Intent();
        intent.setAction("com.fennelin.ps.action.image.crop");
        intent.setDataAndType(sourceUri, "image/*");
        // The crop size requested equals the screen size.
        intent.putExtra("CROP_X", AppContext.screenWidth);
        intent.putExtra("CROP_Y", AppContext.screenHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedFile != null ? Uri.fromFile(croppedFile): sourceUri);

        // The crop result comes back in onActivityResult with request code 19.
        startActivityForResult(intent, 19);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only when set, under the same key that initContent reads back.
		if(cacheImageUri != null) {
			outState.putParcelable("mCacheImgFileKey", cacheImageUri);
		}
	}

}

/*
 * Shows one grid cell with an image, a title and a subtitle, built by inflating the item layout
 * into the view itself. Each constructor creates the image-loading listener with this view before
 * initViews runs. Callers set the text with setTitle and setSubtitle and start the picture with
 * loadImage, which hands the url, the image view, that listener and the display options to the
 * shared image loader.
 */
package com.fennelin.ps.lockscreen.ui.diy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.atlas.adapter.ImageLoadListener;

public class DIYSelectBgGirdItemView extends RelativeLayout implements View.OnClickListener {

    private ImageView icon;
    private TextView titleView;
    private TextView subtitleView;
    DisplayImageOptions displayOptions;
    
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadListener;
    
    int selectedIndex = 0;
    
    public DIYSelectBgGirdItemView(Context context) {
        super(context);
        
        imageLoadListener = new ImageLoadListener(this);
        initViews();
    }
    
    public DIYSelectBgGirdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        imageLoadListener = new ImageLoadListener(this);
        initViews();
    }
    public DIYSelectBgGirdItemView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        
        imageLoadListener = new ImageLoadListener(this);
        initViews();
    }
    
    private void initViews() {
        // The layout is inflated with this view as its root, so rootView is this view and the
        // click listener below covers the whole cell.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_diy_select_bg_girdview_item, this);
        icon = (ImageView) rootView.findViewById(R.id.diy_select_bg_item_icon);
        titleView = (TextView) rootView.findViewById(R.id.diy_select_bg_item_title);
        subtitleView = (TextView) rootView.findViewById(R.id.diy_select_bg_item_subtitle);
        rootView.setOnClickListener(this);
        // The same placeholder drawable is shown while loading, for an empty url and on failure.
        // Results are cached in memory and on disk, and bitmaps decode as RGB_565 with the shared
        // decode options.
        displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.image_default_2_1)
            .showImageOnFail(R.drawable.image_default_2_1)
            .showImageOnLoading(R.drawable.image_default_2_1)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .decodingOptions(ImageLoaderImpl.createDecodeOptions())
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }
    
    public final void setTitle(String titleStr){
        titleView.setText(titleStr);
    }
    
    public final void setSubtitle(String subtitleStr) {
        subtitleView.setText(subtitleStr);
    }
    
    public final void loadImage(String url) {
        // Uses the listener from the constructor and the options from initViews, so both exist
        // before any load starts.
        ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(url, icon, imageLoadListener, displayOptions);
    }
    
    @Override
    public void onClick(View v) {
    }
}

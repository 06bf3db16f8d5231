/*
 * Shows images in a grid and reports user actions to the host activity through
 * ImageActionListener. setImages refills the same list the grid adapter was built on, so a change
 * notification is enough to redraw. Tapping a cell remembers that image and opens ViewLargeImgAct
 * with request code 19; a RESULT_OK reply passes the remembered image to onSave. Long-pressing a
 * cell turns on the adapter's editing mode, and the list survives recreation through the saved
 * instance state.
 */
package com.fennelin.ps.lockscreen.ui.atlas.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.atlas.adapter.ImageGridAdapter;
import com.fennelin.ps.lockscreen.ui.support.activity.ImageActionListener;
import com.fennelin.ps.lockscreen.ui.support.activity.ViewLargeImgAct;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AltasImgGridViewFrag extends
        BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Set only when the host activity implements ImageActionListener and cleared on detach; every
     * call through it needs a host that does.
     */
    ImageActionListener callback;
    List<ImgResponse.OneImg> imgList = new ArrayList<ImgResponse.OneImg>();
    boolean lockMode;
    private ImageGridAdapter adapter;
    /**
     * Image tapped last, kept across the trip to the large-image screen so onActivityResult knows
     * which one to save.
     */
    private ImgResponse.OneImg pendingImg;
    private GridView gridView;

    public final void setImages(List<ImgResponse.OneImg> list) {
        // Refills in place instead of reassigning because the adapter holds this exact list;
        // copying also keeps later changes to the caller's list out.
        imgList.clear();
        imgList.addAll(list);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.album_grid_fragment;
    }

    @Override
    protected final void initViews() {
        this.adapter = new ImageGridAdapter(
                getActivity(), this.imgList,
                new ImgButtonClickListener(this));
        this.gridView = (GridView) this
                .findView(R.id.alumb_grid);
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        this.gridView.setAdapter(this.adapter);
        // callback must already be set here, which needs a host activity implementing
        // ImageActionListener.
        this.callback.onDismiss();
    }

    public final void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The edit-mode methods need initViews to have created the adapter first.
     */
    public final void stopEditing() {
        this.adapter.stopEditing();
    }

    public final void startEditing() {
        this.adapter.startEditing();
    }

    public final boolean isEditing() {
        return this.adapter.isEditing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("JRSEN", "Request Code" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 19:
                    callback.onSave(pendingImg);
                    break;
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ImageActionListener)
            this.callback = ((ImageActionListener) activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the field with the list saved under IMG_DATA; the cast is unchecked.
            this.imgList = (List<ImgResponse.OneImg>) savedInstanceState
                    .get("IMG_DATA");
        }
        this.lockMode = false;
    }

    @Override
    public void onDetach() {
        this.callback = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        this.pendingImg = imgList.get(position);
        // The image's file path becomes a file URI for the viewer, and request code 19 ties the
        // reply back to onActivityResult.
        Intent intent = new Intent(
                getActivity(),
                ViewLargeImgAct.class);
        intent.setData(Uri
                .fromFile(new File(imgList.get(position).file)));
        startActivityForResult(intent, 19);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.adapter.startEditing();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.log("JRSEN", "保存数据");
        // Writing the bundle needs both the list and each image object in it to be Serializable.
        outState.putSerializable("IMG_DATA",
                (Serializable) this.imgList);
    }

}

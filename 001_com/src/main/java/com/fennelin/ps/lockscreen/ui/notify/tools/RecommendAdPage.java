/*
 * Shows the given ads in one horizontal scrolling row and opens the recommendation screen from the
 * more button. The adapter is only assigned in initView, so init needs initView to have run first.
 * The ads list is kept as it was passed in.
 */
package com.fennelin.ps.lockscreen.ui.notify.tools;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ViewController;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.ui.notify.ad.AdCardBinder;
import com.fennelin.ps.lockscreen.ui.tools.activity.RecAct;

import java.util.List;

public final class RecommendAdPage extends ViewController implements
		View.OnClickListener {

	private AdCardBinder adapter;
	private final List<Ad> ads;

	public RecommendAdPage(BaseActivity activity, View view, List<Ad> ads) {
		super(activity, view);
		this.ads = ads;
	}

	@Override
	public void init() {
		super.init();
		adapter.notifyDataSetChanged();
	}

	public void initView() {
		RecyclerView rv = (RecyclerView) findView(R.id.rv_rec_apps);
		rv.setHasFixedSize(true);
		// A span count of 1 with horizontal orientation lays the ad cards out in one row.
		rv.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
		adapter = new AdCardBinder(activity);
		rv.setAdapter(adapter);
		findView(R.id.iv_more).setOnClickListener(this);
		// The items are given to the adapter after it is attached to the RecyclerView.
		adapter.setItems(ads);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_more) {
			RecAct.launch(activity);
		}
	}

}

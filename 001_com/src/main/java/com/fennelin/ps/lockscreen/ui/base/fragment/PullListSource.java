/*
 * Lists what a paged list fragment needs from its data source: an adapter, the request for a given
 * page, cached items, readiness, the empty-view title, cleanup, and whether more pages follow a
 * response.
 */
package com.fennelin.ps.lockscreen.ui.base.fragment;

import android.widget.ListView;

import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;

import java.util.List;

public interface PullListSource<T, E> {
	public abstract ListDataAdapter<T> createAdapter(ListView listView);

	public abstract boolean isSelectable(ListDataAdapter<T> adapter,
			E dataSource);

	public abstract GsonDataRequest createRequest(int pageIndex);

	public abstract List<T> getDataList();

	public abstract boolean isReady();

	public abstract String getTitle();

	public abstract void onDestroy();
}
